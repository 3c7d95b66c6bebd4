/*
 * Plays one video page with ExoPlayer inside a PlayerView. onCreate reads the arguments.
 * onCreateView builds a player or reuses one, binds it to the view, loads the uri from the start
 * and prepares it, and playWhenReady starts playback. onPause rewinds and pauses, and onResume
 * plays again, so a page brought back restarts from its beginning. onDestroy releases the player.
 */
package com.obrerix.joytrip.ui.album.local;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppConstants;

public class PreviewVideoFragment extends Fragment {
    private String filePath; //文件路径
    private String fileUri; //文件Uri
    private String fileName; //文件名
    private PlayerView playerView;
    private ExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        filePath = arguments.getString(AppConstants.FILE_PATH);
        fileUri = arguments.getString(AppConstants.FILE_URI);
        fileName = arguments.getString(AppConstants.FILE_NAME);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview_video, container, false);
        playerView = rootView.findViewById(R.id.jz_video);
        initPlayer();
        return rootView;
    }

    private void initPlayer() {
        // A surviving player is reused, and attached to the new view, when the view is recreated.
        // The media item is still set again and its position reset.
        if (player == null) {
            // playWhenReady is set only when the player is built, so play begins as soon as
            // prepare finishes buffering.
            player = new SimpleExoPlayer.Builder(getActivity()).build();

            player.setPlayWhenReady(true);

        }
        playerView.setPlayer(player);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(Uri.parse(fileUri));
        // true resets the position, so the media item starts at 0 even on a reused player.
        player.setMediaItem(builder.build(), true);
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPlaying is checked so play is not called again on a player that is already playing.
        if(player != null && !player.isPlaying()){
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Seeking to the default position before pausing means the video plays from its start when
        // the page resumes.
        player.seekToDefaultPosition();
        player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released in onDestroy and not onDestroyView, so it lasts across view
        // recreation. Setting it to null lets a later initPlayer build a new player.
        releasePlayer();
    }
}
