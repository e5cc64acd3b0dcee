/*
 * Runs as an AsyncTask. onPreExecute shows the activity's progress indicator, and doInBackground
 * turns the first LoginResponse into JSON with Gson, encodes it with ZXing into a bit matrix and
 * copies that into a bitmap. onPostExecute then hides the progress and makes either the QR image
 * or the status text visible. A null bitmap is the only failure signal passed from the background
 * step to the UI step.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.VinculateGlassQrActivity;
import com.solvitra.pikura.obj.LoginResponse;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Turns the login the server gave for the glasses into a QR code (its JSON) in the background and
 * shows it in the QR image. If no code can be made, the status text says so instead.
 */
public class VinculateLoginTask extends AsyncTask<LoginResponse, Void, Bitmap> {
    /**
     * The bitmap takes its size from the returned matrix, which is read below, and not from this
     * constant.
     */
    static final int QR_SIZE = 512;

    final VinculateGlassQrActivity activity;

    public VinculateLoginTask(VinculateGlassQrActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        VinculateGlassQrActivity.showProgressFor(this.activity);
    }

    @Override
    protected Bitmap doInBackground(LoginResponse... params) {
        try {
            // Only params[0] is encoded; calling execute with no argument throws
            // ArrayIndexOutOfBoundsException, which the catch turns into a null result.
            BitMatrix matrix = new QRCodeWriter().encode(new Gson().toJson(params[0]),
                    BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major layout: cell (x, y) goes to index y * width + x, so x = 3, y = 2 in a
            // 512-wide matrix lands at 2 * 512 + 3 = 1027.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        VinculateGlassQrActivity.hideProgressFor(this.activity);
        ImageView qrImage = VinculateGlassQrActivity.getQrImage(this.activity);
        TextView statusText = VinculateGlassQrActivity.getStatusText(this.activity);
        if (result != null) {
            qrImage.setImageBitmap(result);
            qrImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setText(R.string.qr_generation_failed);
            qrImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }
    }
}
