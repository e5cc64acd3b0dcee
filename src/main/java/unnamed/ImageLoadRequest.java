/*
 * Pairs an image URL with its target ImageView for one ImageLoader; both public fields can be
 * changed after construction.
 */
package unnamed;

import android.widget.ImageView;

import com.solvitra.pikura.lazylist.ImageLoader;

public class ImageLoadRequest {
    
	final ImageLoader loader;
	
	public String url;
    public ImageView imageView;
    
    public ImageLoadRequest(ImageLoader loader, String url, ImageView imageView){
        this.loader = loader;
    	this.url = url;
        this.imageView = imageView;
    }
}
