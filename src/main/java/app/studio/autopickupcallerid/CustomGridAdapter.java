/*
 * Feeds a grid of background images and marks one chosen position. getView inflates grid_item only
 * when no recycled cell is offered. It keeps the cell's two image views in an AppViewHolder set as
 * the view's tag. It then sets the picture and shows the marker only at selected_pos.
 */
package app.studio.autopickupcallerid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomGridAdapter extends BaseAdapter {
	private Context context;
	private final int[] bg_images;
    LayoutInflater mInflater;
    int selected_pos;
    /**
     * Caches the two image views of a cell, so a reused view skips findViewById.
     */
    public class AppViewHolder {
        private ImageView imageView;
        private ImageView selected_img;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public ImageView getSelected_img() {
            return selected_img;
        }

        public void setSelected_img(ImageView selected_img) {
            this.selected_img = selected_img;
        }
    }

    /**
     * selected_bg is a grid position, not a drawable id; a value outside 0 to length-1 marks no
     * cell.
     */
    public CustomGridAdapter(Context context, int[] images,int selected_bg) {
		this.context = context;
		bg_images = images;
        selected_pos=selected_bg;
        mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// One cell per array entry; an empty array gives an empty grid.
		return bg_images.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.grid_item, null);
            holder=new AppViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
            holder.selected_img=(ImageView)convertView.findViewById(R.id.selected_img);
            convertView.setTag(holder);
        } else{
            holder = (AppViewHolder) convertView.getTag();
        }
        // Cell 0 always shows galley1, whatever bg_images[0] holds; every other cell shows
        // bg_images[position].
        if(position == 0) {
            holder.imageView.setBackgroundResource(R.drawable.galley1);
        } else {
            holder.imageView.setBackgroundResource(bg_images[position]);
        }

        // Both branches are needed because a recycled cell may still have its marker visible from
        // an earlier position.
        if(position==selected_pos)
        {
            holder.selected_img.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selected_img.setVisibility(View.GONE);
        }
		return convertView;
	}

}
