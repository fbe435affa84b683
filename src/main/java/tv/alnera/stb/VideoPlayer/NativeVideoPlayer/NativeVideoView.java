/*
 * VideoView subclass whose measured size follows the space its parent offers rather than the
 * video's own dimensions.
 */
package tv.alnera.stb.VideoPlayer.NativeVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class NativeVideoView extends VideoView {

    public NativeVideoView(Context context) {
        super(context);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize returns the spec's size under EXACTLY and AT_MOST,
        // and 0 only when the spec is UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
