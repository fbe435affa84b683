/*
 * Loads channel logos into ImageViews through Glide requests bound to the Context given at
 * construction. load always shows the default TV icon first. For any URL other than one fixed
 * string, it then starts a Glide load whose signature is the current date, so the cache key and
 * cached image change once per calendar day. cancel clears any pending load for a view.
 */
package tv.alnera.stb.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tv.alnera.stb.GlideApp;
import tv.alnera.stb.GlideRequests;
import tv.alnera.stb.R;

public class LogoMng {
    private final GlideRequests glideRequests;

    public LogoMng(Context context) {
        glideRequests = GlideApp.with(context);
    }

    public void load(ImageView imageView, String logoUrl) {
        @SuppressLint("SimpleDateFormat")
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Eight-digit year-month-day string in the device's default time zone; it is used as the
        // Glide signature.
        final String date = dateFormat.format(Calendar.getInstance().getTime());

        // A URL equal to this exact string only gets the default icon, and no request is made.
        if ("https://media.example/images/".equals(logoUrl)) {
            imageView.setImageResource(R.drawable.ic_tv);
        } else {
            // Shows the default icon right away, so the view does not keep whatever image it held
            // before until Glide delivers.
            imageView.setImageResource(R.drawable.ic_tv);

            glideRequests
                    .load(logoUrl)
                    .signature(new ObjectKey(date))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .fallback(R.drawable.ic_tv)
                    .error(R.drawable.ic_tv)
                    .fitCenter()
                    .into(imageView);
        }
    }

    public void cancel(ImageView logo) {
        glideRequests.clear(logo);
    }
}
