/*
 * Turns a screen's UI event into device requests and answers with a Bundle template on the main
 * thread. For a scan, dispatch hands off to scanNetworks, which chains two asynchronous requests.
 * The SSID request runs first, and its listener starts the network scan whatever the outcome. The
 * scan's listener then builds the template from both responses and posts it to the main looper.
 * Outcome folds the three ResponseListener callbacks into one boolean, so each step handles
 * success and failure in one place. The Bundle keys come from string resources, so screens must
 * read the template with the same resources.
 */
package com.selnobex.seagatemedia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.data.request.ScanNetworksRequest;
import com.selnobex.seagatemedia.data.request.SsidRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.ResponseListener;

/**
 * The app's handler of UI events: a screen hands it an event, it does what the event names with
 * the device and answers with a template, the bundle of what the screens are to show.
 */
public final class UiEventHandler {

    /**
     * The UI events screens dispatch.
     */
    public enum UiEvent {
        /** Scan the Wi-Fi networks the device sees. */
        UI_START_SCANNING_NETWORKS
    }

    /**
     * Takes the templates the events are answered with, on the main thread.
     */
    public interface TemplateListener {
        void onTemplateChanged(Bundle template);
    }

    /**
     * Only static methods are used; no instance is ever made.
     */
    private UiEventHandler() {
    }

    /**
     * Does the work of a UI event, on the task pools; its template goes to the listener.
     */
    public static void dispatch(Context context, UiEvent event, TemplateListener listener) {
        // Events other than the scan fall through and the listener is never called.
        if (event == UiEvent.UI_START_SCANNING_NETWORKS) {
            // The listeners hold the context until the scan answers, so the application context is
            // passed rather than the screen's own.
            scanNetworks(context.getApplicationContext(), listener);
        }
    }

    /**
     * Asks the device for its own Wi-Fi name, then for the networks it sees. The template holds
     * the name (null when the device did not tell it), the scan result and whether the scan
     * failed; a failed scan has a null result.
     */
    private static void scanNetworks(final Context context, final TemplateListener listener) {
        final SsidRequest ssid = new SsidRequest();
        final ScanNetworksRequest scan = new ScanNetworksRequest();
        // The scan waits for the SSID request to end, success or not, so the two requests never
        // run at the same time.
        ssid.addListener(new Outcome() {
            @Override
            void done(boolean ok) {
                scan.executeTaskAsync();
            }
        });
        scan.addListener(new Outcome() {
            @Override
            void done(boolean ok) {
                // Built on the task thread that delivered the scan outcome; only the delivery
                // below moves to the main thread.
                final Bundle template = new Bundle();
                template.putString(context.getString(R.string.param_template_wifi_name),
                        ssid.ensureResponse().getSsid());
                template.putSerializable(context.getString(R.string.param_template_scanned_networks),
                        ok ? scan.ensureResponse().getNetworks() : null);
                template.putBoolean(context.getString(R.string.param_template_scan_error), !ok);
                // The callbacks come on a task thread, and screens may only touch views on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTemplateChanged(template);
                    }
                });
            }
        });
        // Starts the chain; scanNetworks returns at once, before any answer.
        ssid.executeTaskAsync();
    }

    /**
     * Takes the outcome of a request: a success, or a timeout or an error.
     */
    private abstract static class Outcome implements ResponseListener<Response> {

        /**
         * Called with true only for a received response; timeout and error both give false.
         */
        abstract void done(boolean ok);

        @Override
        public void onResponseReceived(int requestId, Response data) {
            done(true);
        }

        @Override
        public void timeout(int requestId, Response data) {
            done(false);
        }

        @Override
        public void error(int requestId, Response data) {
            done(false);
        }
    }
}
