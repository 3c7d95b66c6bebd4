/*
 * Static helpers that each make a single platform call: creating builders for audio focus requests
 * and media-metrics events, assigning fields on BitmapFactory.Options, and passing attribute data
 * to a ViewPager2. They share no state, so they can be called in any order.
 */
package androidx.transition;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewUtilsApi22$$ExternalSyntheticApiModelOutline0 {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * The new builder starts from the settings of the given request, so only the fields that
     * differ need setting.
     */
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static NetworkEvent.Builder newNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackMetrics.Builder newPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * The track type, such as TrackChangeEvent.TRACK_TYPE_VIDEO, is fixed when the builder is
     * created.
     */
    public static TrackChangeEvent.Builder newTrackChangeEventBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    /**
     * Has no body and no effect.
     */
    public static void noOp() {
    }

    /**
     * outConfig is normally filled in by the decoder, so a later decode with these options
     * replaces this value.
     */
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * Sets the color space requested for decoding. setOutColorSpace writes outColorSpace, the
     * decoded result, instead.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Passes every argument unchanged to the view's saveAttributeDataForStyleable.
     */
    public static void saveAttributeDataForStyleable(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Writes the decode-result field, which a later decode overwrites.
     */
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
