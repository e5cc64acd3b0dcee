package unnamed;

import android.widget.ImageView;

import com.solvitra.pikura.lazylist.ImageLoader;

/**
 * Pairs a URL with its target ImageView; both fields are public and can be reassigned.
 */
public class ImageLoadRequest {
    
	final ImageLoader loader;
	
	public String url;
    public ImageView imageView;
    
    public ImageLoadRequest(ImageLoader loader, String URL, ImageView ImageView){
        this.loader = loader;
    	url=URL; 
        imageView=ImageView;
    }
}
