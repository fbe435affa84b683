/*
 * ListView that can redraw one visible row in place without telling the adapter that all of its
 * data changed.
 */
package tv.alnera.stb.VideoViewFolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class TlsListView extends ListView {

    public TlsListView(Context context) {
        super(context);
    }

    public TlsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TlsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyDataItemChanged(int position) {
        /** определяем видна ли на экране ячейка с определенным номером */
        final int firstLine = getFirstVisiblePosition() - getHeaderViewsCount();
        // position counts data rows without headers. For example, with one header and first
        // visible position 5, row 6 maps to child 2.
        final int wantedLine = position- firstLine;
        // Rows that are off screen are skipped, because ListView asks the adapter for them again
        // when they scroll into view.
        if (wantedLine < 0 || wantedLine >= getChildCount()) {
            return ;
        }

        // The existing child is passed to the adapter as convertView and rebound in place. The
        // header count is added back because getAdapter returns the header-wrapping adapter
        // whenever headers exist.
        final View view = getChildAt(wantedLine);
        if (view == null) {
            return ;
        }

        /** обновляем */
        getAdapter().getView(position + getHeaderViewsCount(), view, this);
    }

}
