/*
 * Plain holder for one contact: an id, a name and a string of numbers, each kept exactly as given
 * with no checks.
 */
package app.studio.autopickupcallerid;

public class ContactDetail {

    String Contact_id;
    String Contact_name;
    String Contact_list;
    /**
     * The numbers argument is stored as Contact_list, which getContact_list returns.
     */
    public ContactDetail(String id, String name, String numbers)
    {
        this.Contact_id = id;
        this.Contact_name= name;
        this.Contact_list = numbers;
    }

    public String getContact_id() {
        return Contact_id;
    }

    public void setContact_id(String contact_id) {
        Contact_id = contact_id;
    }

    public String getContact_name() {
        return Contact_name;
    }

    public void setContact_name(String contact_name) {
        Contact_name = contact_name;
    }

    public String getContact_list() {
        return Contact_list;
    }

    public void setContact_list(String contact_list) {
        Contact_list = contact_list;
    }
}
