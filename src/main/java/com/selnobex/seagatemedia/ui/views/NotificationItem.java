/*
 * A text row that shows the string resource named by a UINotification, resolved through the row's
 * own context.
 */
package com.selnobex.seagatemedia.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnobex.seagatemedia.ui.views.notifications.UINotification;

/**
 * A row of the notifications drawer: the line its notification's view gives.
 */
public class NotificationItem extends TextView {

    public NotificationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param notification the view of the row's notification; null, for a type without one, leaves
     *                     the row empty
     */
    public void setNotification(UINotification notification) {
        // getText gives a resource id, so the text is resolved here. A null notification clears
        // any earlier text on the row.
        setText(notification == null ? null : getContext().getString(notification.getText()));
    }
}
