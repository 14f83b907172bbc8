/*
 * Builds a post from a picked note cover and sends it to PublishService for upload to a chosen
 * collection. onCreate fills a collection spinner through CollectionApi when signed in, showing a
 * progress dialog until onCollectionsLoaded dismisses it, and onCollectionCreated puts a new
 * collection at position 1. Tapping the thumbnail starts a pick activity whose result, handled in
 * onActivityResult, copies the cover into the publishing folder and sets filePath. The post button
 * then packs collection id, title, description and filePath into an UPLOAD intent and closes the
 * screen, while back and discard go through confirmDiscard.
 */
package com.samsung.android.snote.control.ui.penup;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.samsung.android.penup.ApiResponse;
import com.samsung.android.penup.CollectionApi;
import com.samsung.android.penup.ListCallback;
import com.samsung.android.penup.PostCallback;
import com.samsung.android.penup.model.ApiItem;
import com.samsung.android.penup.model.Collection;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.penup.CollectionAdapter;
import com.samsung.android.snote.control.core.penup.PublishFiles;
import com.samsung.android.snote.control.core.penup.service.PublishService;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.library.utils.StoragePathUtil;

import java.util.List;

public class PostActivity extends PermissionActivity implements View.OnClickListener, PostCallback, ListCallback<Collection> {

    Spinner collectionSpinner;
    CollectionAdapter collectionAdapter;
    
    private ImageView thumbnail;
    private EditText titleField;
    private EditText descriptionField;
    private Button hashTagButton;
    private Button artworkButton;
    private Button discardButton;
    
    /**
     * Destination of the copied cover, set in onActivityResult; it stays null until a thumbnail
     * has been picked.
     */
    private String filePath;
    
    /**
     * Captured once in onCreate; the post handler reads the spinner's position directly instead.
     */
    int selectedPosition;

    private AlertDialog progressDialog;
    
    /**
     * Starts null for the first request and is replaced by the token each successful load returns.
     */
    private String nextPageToken = null;

    // Shows the dialog for creating a new collection
    static void showCreateCollectionDialog(PostActivity activity) {
        // One listener handles both buttons and a separate cancel listener covers dismissal
        // without a button, so every way out of the dialog is routed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.string_create_collection);
        builder.setView(R.layout.winset_edit_dialog_content);

        CreateCollectionClickListener listener = new CreateCollectionClickListener(activity);
        builder.setOnCancelListener(new CreateCollectionCancelListener(activity));
        builder.setPositiveButton(R.string.string_ok, listener);
        builder.setNegativeButton(R.string.string_cancel, listener);

        builder.show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        Log.d("fatal", "onCreate");
        
        ActionBar actionBar = getActionBar();
        
        if (actionBar == null) {
            Log.e("fatal", "ActionBar is null");
            
        } else {
            
            LayoutInflater inflater = LayoutInflater.from(this);
            // The custom view carries the post and discard buttons; setting only
            // DISPLAY_SHOW_CUSTOM turns off the title and home options.
            View customView = inflater.inflate(R.layout.post_penup_custom_actionbar, null);
            
            artworkButton = (Button) customView.findViewById(R.id.post_artwork);
            artworkButton.setOnClickListener(this);
            
            discardButton = (Button) customView.findViewById(R.id.post_discard);
            discardButton.setOnClickListener(this);
            
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            
            actionBar.setCustomView(customView, layoutParams);
        }
        
        setContentView(R.layout.post_penup_layout); 
        
        // Created before the request so the callback has an adapter to fill, and before the
        // spinner is bound to it below.
        collectionAdapter = new CollectionAdapter(this);
        
        // Only signed-in users fetch collections, at most 100 per request; the progress dialog
        // stays up until onCollectionsLoaded runs.
        if (PenupHelper.isSignedIn()) {
            showProgress();
            CollectionApi.getCollections(PenupHelper.userId, 100, nextPageToken, this); 
        }
        
        // initialize views in post_penup_layout.xml
        thumbnail = (ImageView) findViewById(R.id.penup_post_thumbnail);
        thumbnail.setOnClickListener(this);
        
        titleField =  (EditText) findViewById(R.id.penup_post_title);
        descriptionField =  (EditText) findViewById(R.id.penup_post_description);
        
        hashTagButton = (Button) findViewById(R.id.penup_add_hash_tag);
        hashTagButton.setOnClickListener(this);
        
        collectionSpinner = (Spinner) findViewById(R.id.spinner_collection_list);
        collectionSpinner.setAdapter(collectionAdapter);
        selectedPosition = collectionSpinner.getSelectedItemPosition();
        collectionSpinner.setOnItemSelectedListener(new CollectionSelectListener(this));
        
    }
    
    @Override
    public final void onCollectionsLoaded(ApiResponse rsp, List<Collection> items, String nextPageToken) {

        // Dismissed on every response, including failures, which leave the adapter unchanged.
        hideProgress();
        
        if (rsp.isSuccess()) {
            Log.d("fatal", "Collection info received");
            this.nextPageToken = nextPageToken;
            if (this.nextPageToken == null) {
                Log.d("fatal", "mNextPageToken is null?");
            }
            
            collectionAdapter.addAll(items);
            
            // Moves the selection off slot 0 to the first entry after it once items arrive; a
            // non-zero choice the user already made is left alone.
            if (collectionSpinner.getSelectedItemPosition() == 0 && items.size() > 0) {
                collectionSpinner.setSelection(1);
            }
            
        }
    }

    void showProgress() {
        // Built once and reused; it is not cancelable, so the user waits for the response, and the
        // transparent window shows only the spinner.
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this)
                    .setView(new ProgressBar(this))
                    .setCancelable(false).create();
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Repeated calls while it is showing do nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The null check covers screens that never showed progress, e.g. when the user is not
        // signed in.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onCollectionCreated(ApiResponse rsp, ApiItem item) {
        // The new collection goes to index 1, right after slot 0, and becomes the selection with
        // animation.
        Collection c = (Collection) item;
        hideProgress();
        if (rsp.isSuccess()) {
            collectionAdapter.collections.add(1, c);
            collectionSpinner.setSelection(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.penup_post_thumbnail:
            
            Log.d("fatal", "startPickUp ACTION_PUBLISHING_PICK");
            
            // Explicit component plus custom action; the extras ask for a cover pick that returns
            // an image only, and request code 10000 is matched in onActivityResult.
            Intent intent = new Intent();
            
            intent.setClassName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.filemanager.fromotherapp.FromOtherAppMainHomeActivity");
        
            intent.setAction("android.intent.action.SNOTE_PICK");
            
            intent.putExtra("SelectMode", "cover");
            intent.putExtra("ReturnType", "Imageonly");
            
            startActivityForResult(intent, 10000);

            break;
            
        case R.id.post_discard:
            
            confirmDiscard();
            
            break;
            
        case R.id.post_artwork:
            
            Log.d("fatal", "requestPostArtwork");
            Intent thumbnailIntent = new Intent(this, PublishService.class);  
            
            // This local shadows the field; the collection at the spinner's current position
            // supplies the id.
            int selectedPosition = collectionSpinner.getSelectedItemPosition();
            
            Collection collection = (Collection) collectionAdapter.getItem(selectedPosition);
            
            thumbnailIntent.putExtra("collectionId", collection.id);
            thumbnailIntent.putExtra("title", titleField.getText().toString());
            thumbnailIntent.putExtra("description", descriptionField.getText().toString());
            // filePath is the cover copied in onActivityResult.
            thumbnailIntent.putExtra("path", filePath);
            thumbnailIntent.setAction("com.samsung.android.snote.control.core.penup.service.UPLOAD");
            
            startService(thumbnailIntent);
            
            // The screen closes as soon as the service is started; the upload is left to
            // PublishService.
            finish();
            
            break;
            
        case R.id.penup_add_hash_tag:
            
            if (descriptionField != null) {
                // append adds "#" at the end of the description, not at the cursor.
                descriptionField.append("#");
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through confirmDiscard, so typed text or a picked cover is not dropped without
        // asking.
        confirmDiscard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen without the discard check that back uses.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only the pick started from the thumbnail is answered; other request codes are ignored.
        if (requestCode == 10000) {

            if (resultCode == RESULT_OK) {
                Log.d("fatal", "RESULT_OK");
                Log.d("fatal", "prepareToPost");

                // An OK result without data changes nothing.
                if (data != null) {

                    String selectedNote = data.getStringExtra("selectedNote");
                    String srcPngFilePath = data.getStringExtra("thumbnail");

                    Bitmap bitmap = BitmapFactory.decodeFile(srcPngFilePath);
                    thumbnail.setImageBitmap(bitmap);
                    
                    ImageView imageView = thumbnail;
                    // After showing the decoded thumbnail, the view is set to wrap it at its own
                    // size.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    imageView.requestLayout();
                    
                    params = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    thumbnail.requestLayout();

                    // Copy the selected thumbnail into the publishing folder
                    String title = PublishFiles.getNoteName(selectedNote);
                    // If getNoteName returns "Sketch", filePath becomes the storage path followed
                    // by /publishing/Sketch.jpg.
                    filePath = StoragePathUtil.getStoragePath(this) + "/publishing/" +
                            title + ".jpg";
                    Log.d("fatal", "newFilePath=" + filePath);

                    // The publishing directory is prepared before the copy writes into it.
                    PublishFiles.makePublishingDirectory(this);

                    PublishFiles.copyCoverImage(filePath, srcPngFilePath, selectedNote);

                    // Enabling post also makes confirmDiscard treat the screen as holding content.
                    artworkButton.setEnabled(true);
                }
            } else {

                // Cancelling the pick closes the whole post screen.
                Log.d("fatal", "cancelled");
                finish();
            }
        }

    }
    
    private void confirmDiscard() {

        // A picked cover (post enabled), a title or a description each count as content worth
        // confirming.
        boolean isPostAvailable = false;

        if (artworkButton.isEnabled() || titleField.getText().length() > 0
                || descriptionField.getText().length() > 0) {
            isPostAvailable = true;
        }

        if (isPostAvailable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.string_this_post_will_be_discarded);

            // One listener serves both buttons; with nothing entered, the screen closes without
            // asking.
            DiscardClickListener listener = new DiscardClickListener(this);
            builder.setPositiveButton(R.string.string_discard, listener);
            builder.setNegativeButton(R.string.string_cancel, listener);

            builder.show();
        } else {
            finish();
        }
    }
}
