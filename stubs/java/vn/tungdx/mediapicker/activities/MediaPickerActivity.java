// Stand-in for the MediaPicker library (vn.tungdx.mediapicker.activities), which no registry here
// serves: instead of its own picker screen it hands on to the system's image picker
// (ACTION_GET_CONTENT, image/*) and reads the picked Uris back from the result Intent.
package vn.tungdx.mediapicker.activities;

import android.content.ClipData;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity {

    public static void open(Fragment fragment, int requestCode, MediaOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.canSelectMultiPhoto());
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked images, or null when the result holds none. */
    public static ArrayList<MediaItem> getMediaItemSelected(Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                items.add(new MediaItem(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            items.add(new MediaItem(data.getData()));
        }
        return items.isEmpty() ? null : items;
    }
}
