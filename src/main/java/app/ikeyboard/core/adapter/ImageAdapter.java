package app.ikeyboard.core.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalbevo.keyboardforiphone.R;

import java.util.List;

/** The image files at imagePaths as a grid of pictures; each item is its file's path. */
public class ImageAdapter extends BaseAdapter {
    public Context context;
    public List<String> imagePaths;

    public ImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView != null ? (ImageView) convertView
                : (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        // Photos are decoded at a quarter of their size: the cells are small.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        cell.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position), options));
        return cell;
    }
}
