// Stand-in for gdut.bsx.share2.Share2 (the Share2 library), written from the app's callers: a
// Builder for one shared file and shareBySystem, which opens the system's ACTION_SEND chooser.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Shares one content Uri with the apps the user picks in the system chooser.
 */
public class Share2 {
    private static final String TAG = "Share2";

    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;

    private Share2(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
    }

    /**
     * Starts Intent.createChooser for an ACTION_SEND of the Uri with the content type, granting
     * the receiver read access. Nothing is started when there is no Uri to share.
     */
    public void shareBySystem() {
        if (shareFileUri == null) {
            Log.w(TAG, "shareBySystem: no file Uri to share");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType == null ? "*/*" : contentType);
        send.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, title));
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private Uri shareFileUri;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
