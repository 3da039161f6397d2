/*
 * Holds one string resource id, fixed when constructed. Subclasses pass it to super, and
 * NotificationItem resolves it with getString.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

/**
 * How a row of the notifications drawer shows an app notification: one line naming it. Each
 * subclass shows one type.
 */
public abstract class UINotification {

    /**
     * A resource id, not text, so the reader resolves it in its own context.
     */
    private final int text;

    /**
     * @param text the string resource of the line
     */
    protected UINotification(int text) {
        this.text = text;
    }

    /**
     * @return the string resource of the line naming the notification.
     */
    public int getText() {
        return text;
    }
}
