/*
 * Implements the voice memo callbacks for VoiceMemoFragment, turning list, player and recorder
 * requests into calls on the fragment's voice service, note object manager and views. Recording
 * and playback both refuse to start during a phone call, judged from the telephony call state.
 * Playback requests first stop any current playback and start a voice only when the service is
 * then stopped. addTag builds a three-part voice tag container on the current page and names it
 * from a per-file counter kept in the note document. addTagAt plays a tagged voice from the tag's
 * time, or reports the file as missing.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

final class VoiceMemoActionHandler implements VoiceMemoCallback
{
    final VoiceMemoFragment fragment;

    VoiceMemoActionHandler(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    /**
     * Asks for an audio/mp4 file from the Voice Recorder folder on external storage through a
     * custom pick action; the reply comes back to the fragment's onActivityResult with request
     * code 1000.
     */
    @Override
    public final void stopAll()
    {
        Intent intent = new Intent();
        try {
            intent.setAction("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("FOLDERPATH", Environment.getExternalStorageDirectory() + "/Voice Recorder");
            intent.putExtra("CONTENT_TYPE", "audio/mp4");
            this.fragment.startActivityForResult(intent, 1000);
        	} catch (ActivityNotFoundException e) {
            intent = new Intent();
            intent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
            intent.putExtra("app_package_name", "com.sec.android.app.myfiles");
            this.fragment.startActivityForResult(intent, 0);
        	}
    }

    /**
     * Returns true exactly when the fragment's layout view is VISIBLE; GONE and INVISIBLE both
     * give false.
     */
    @Override
    public final boolean isListEmpty()
    {
        if (this.fragment.layoutView.getVisibility() == View.VISIBLE) {
            return true;
        	}
        return false;
    }

    /**
     * Starts recording unless a call is active. It clears the note selection first, hides the
     * voice list view and posts message 1 to the fragment's handler, the same message onListOpened
     * posts. It returns false only when a call blocks recording.
     */
    @Override
    public final boolean isPlaying()
    {
        if (!isCallIdle()) {
            Toast.makeText(this.fragment.getActivity(), R.string.string_no_record_during_call, Toast.LENGTH_SHORT).show();
            return false;
        	}
        this.fragment.noteManager.clearSelection();
        this.fragment.mService.recordStart();
        this.fragment.mList.getView().setVisibility(View.GONE);
        this.fragment.handler.sendEmptyMessage(1);
        return true;
    }

    /**
     * removeVoice takes no index, so the voice is selected with setVoice first.
     */
    @Override
    public final void deleteVoice(int i)
    {
        this.fragment.noteManager.clearSelection();
        this.fragment.mService.setVoice(i);
        this.fragment.mService.removeVoice();
        // Once the last voice is gone the voice view is hidden, and the whole panel is hidden too
        // if the recorder view is already GONE.
        if (this.fragment.mService.getVoiceCount() == 0) {
            this.fragment.mVoiceRecordInterface.setViewVoiceVisibility(View.GONE);
        }
        if (this.fragment.mService.getVoiceCount() == 0
        		&& this.fragment.mRecorder.getView().getVisibility() == View.GONE) {
                this.fragment.hide();
            	}
    }

    /**
     * Returns true whenever no call is active, even when the service is in a record state and
     * playback does not start.
     */
    @Override
    public final boolean onVoiceClicked(int position)
    {
        if (!isCallIdle()) {
            Toast.makeText(this.fragment.getActivity(), R.string.string_no_play_during_call, Toast.LENGTH_SHORT).show();
            return false;
        	}
        // Stopping playback first lets the check below find STATE_STOP and restart on the chosen
        // voice from position 0; any other state, such as recording, is left alone.
        if (this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY
        		|| this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE) {	
                this.fragment.mService.playStop();
            	}
        if (this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_STOP) {
            this.fragment.mService.setVoice(position);
            this.fragment.mService.setPlayStartPosition(0);
            this.fragment.mService.playStart();
            this.fragment.toggleVoiceMemo();
        	}
        return true;
    }

    /**
     * Builds a tag key from the path and start position and hands it to the service's
     * removeVoiceTag. The progress bar's tag marks are refreshed only during active playback, not
     * while paused.
     */
    @Override
    public final void setTagAt(String filePath, int startPosition)
    {
        VoiceData.TagInfo tag = new VoiceData.TagInfo();
        tag.filePath = filePath;
        tag.startPosition = startPosition;
        this.fragment.mService.removeVoiceTag(tag);
        if (this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY) {
            this.fragment.mPlayer.setProgressBarTag();
        }
    }

    /**
     * Passes the path list to the service's saveVoiceFilefromAddPage, then refreshes the voice
     * list.
     */
    @Override
    public final void setTagList(ArrayList<String> list)
    {
        this.fragment.mService.saveVoiceFilefromAddPage(list);
        this.fragment.mList.updateView();
    }

    /**
     * Returns false when a page of the note cannot be loaded, or when the tag cannot be placed on
     * the current page. In the second case the name counter in the note document has already been
     * advanced.
     */
    @Override
    public final boolean addTag(VoiceData.TagInfo tagInfo)
    {
        boolean tagAdded = false;
        VoiceMemoFragment voiceMemoFragment = this.fragment;
        String filePath = tagInfo.filePath;
        ObjectManager tagObjectManager = voiceMemoFragment.noteManager;
        ArrayList listOfTags = new ArrayList();
        int pageIndex = 0;
        // Collects every voice tag on every page. It reads back the filePath, title and time
        // extras that this method writes onto each container below.
        while (true) {
            if (pageIndex >= tagObjectManager.noteHelper.noteDoc.getPageCount()) {
                break;
            }
            SpenPageDoc currentPageDoc = tagObjectManager.noteHelper.noteDoc.getPage(pageIndex);
            if (currentPageDoc == null) {
                Logger.d(tagObjectManager, "getVoiceTagAllPage(), currentPageDoc is null");
                // A page that cannot be loaded ends the scan, and the null list later makes the
                // method return false without creating a tag.
                listOfTags = null;
                break;
            }
            ArrayList<SpenObjectBase> pageObjectList = ObjectManager.getVoiceTagObjects(currentPageDoc);
            for (int i0 = 0; i0 < pageObjectList.size(); i0++) {
                VoiceData.TagInfo pageTagInfo = new VoiceData.TagInfo();
                pageTagInfo.filePath = pageObjectList.get(i0).getExtraDataString("filePath");
                pageTagInfo.fileName = pageObjectList.get(i0).getExtraDataString("title");
                pageTagInfo.pageId = currentPageDoc.getId();
                pageTagInfo.startPosition = pageObjectList.get(i0).getExtraDataInt("time");
                listOfTags.add(pageTagInfo);
            }
            pageIndex += 1;
        }
        String voiceTagName = null;
        if (listOfTags != null) {
	        // The per-file counter is kept in the note document's extra data under the file name
	        // plus _Voice_Index; a stored 0 is treated as unset.
	        int number = fragment.mNote.getCurrentNoteDoc().getExtraDataInt(tagInfo.fileName + "_Voice_Index");
	        StringBuffer voiceTagNameBuffer = new StringBuffer();
	        // Example: counter 3 for file Memo gives the name Memo_4 and stores 4.
	        if (number != 0) {
	            int newNumber = number + 1;
	            voiceTagNameBuffer.append(tagInfo.fileName + "_" + newNumber);
	            fragment.mNote.getCurrentNoteDoc().setExtraDataInt(tagInfo.fileName + "_Voice_Index",  newNumber);
	        } else {
	            // Without a counter, the count starts at 1 and adds one for each existing tag
	            // whose title contains the file name. Tags titled Memo_1 and Memo_2 give Memo_3,
	            // and 3 is stored.
	            int num = 1;
	            for (int i = 0; i < listOfTags.size(); i++) {
	                if (((VoiceData.TagInfo) listOfTags.get(i)).fileName.contains(tagInfo.fileName)) {
	                    num += 1;
	                }
	            }
	            voiceTagNameBuffer.append(tagInfo.fileName + "_" + num);
	            fragment.mNote.getCurrentNoteDoc().setExtraDataInt(tagInfo.fileName + "_Voice_Index",  num);
	        }
	        // Appends _1 once for each match countVoiceTags reports for the base name, so one
	        // match turns Memo_4 into Memo_4_1. The count is taken only once, before anything is
	        // appended.
	        for (int i = tagObjectManager.countVoiceTags(voiceTagNameBuffer.toString()); i > 0; i--) {
	            voiceTagNameBuffer.append("_1");
	        }
	        voiceTagName = voiceTagNameBuffer.toString();
    	}
        if (voiceTagName == null) {
            return false;
        }
        // Both bitmaps are recycled at the end on every path that reaches this point.
        Bitmap icon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.snote_voice_tag);
        Bitmap background = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.snote_voice_tag_background);
        float maxTagWidth = fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_max_width);
        int tagTextSize = (int) fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_text_size);
        int tagWidth = (int) fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_width);
        int tagOffset = (int) fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_offset);
        int startPosition = tagInfo.startPosition;
        // The column count is 12 on a tablet or 8 elsewhere for landscape templates, and 15 for
        // other templates. It feeds findFreePosition and the spacing below.
        int splittingColumn = 0;
        if (fragment.mNote.isLandscapeTemplateCurrentNote()) {
        	splittingColumn = CommonUtils.isTabletConfig(SNoteApp.getInstance()) ? 12 : 8;    		
    	} else {
    		splittingColumn = 15;
    	}
        // Example: a page 1600 high with 15 columns and a tagOffset of 10 gives vSpace 1600 / 16 -
        // 10 = 90; integer division drops any remainder.
        int vSpace = fragment.mNote.getCurrentPageHeight() / (splittingColumn + 1) - tagOffset;

        Paint paint = new Paint();
        paint.setTextSize(tagTextSize);
        // The name's width at the tag text size sets how wide the tag becomes.
        float textWidth = paint.measureText(voiceTagName);

        Rect padding = new Rect(45, 45, 47, 47);
        int tagStartX = (int) ObjectUtil.changeToPixelForVoiceTag(fragment.getActivity().getApplicationContext(), 10.0F);
        int tagStartX_P = (int) fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_start_y_pos);
        // Landscape templates move the tag start 5 to the left and narrow the tagWidth passed to
        // findFreePosition by 30.
        if (fragment.mNote.isLandscapeTemplateCurrentNote()) {
        	tagStartX -= 5;
        	tagWidth -= 30;
    	}

        // The background spans the text width plus the icon width and the left and right padding,
        // starting at tagStartX across and tagStartX_P down.
        RectF tagRect = new RectF();
        tagRect.top = tagStartX_P;
        tagRect.left = tagStartX;
        tagRect.bottom = tagRect.top + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_height);
        tagRect.right = tagRect.left + textWidth
                + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_icon_width)
                + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_left)
                + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_right);

        // The icon sits inside the background, inset by the top and left padding.
        RectF iconRect = new RectF();
        iconRect.top = tagRect.top + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_top);
        iconRect.left = tagRect.left + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_padding_left);
        iconRect.bottom = iconRect.top + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_icon_height);
        iconRect.right = iconRect.left + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_icon_width);

        float top_margin = 0.0f;
        if (CommonUtils.isRtlLayout(fragment.getActivity())) {
        	top_margin = fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_text_margin_top);
    	}
        // The text box runs from the icon's right edge to the background's right edge, lowered by
        // the text top margin. In RTL layouts its right edge is also pulled in by that same
        // margin, held in top_margin.
        RectF textRect = new RectF();
        textRect.top = iconRect.top + fragment.getActivity().getResources().getDimension(R.dimen.voicememo_tag_text_margin_top);
        textRect.left = iconRect.right;
        textRect.bottom = iconRect.bottom;
        textRect.right = tagRect.right - top_margin;

        boolean placed = false;
        ObjectManager objectManager = fragment.noteManager;
        Float fShowMaxWidth = new Float(maxTagWidth);

        if (objectManager.noteHelper.noteDoc != null) {
            // at most 30 voice tags fit on a page
            if (ObjectManager.getVoiceTagObjects(objectManager.noteHelper.getCurrentPageDoc()).size() < 30) {
            	// findFreePosition returns an offset that is applied to all three rectangles
            	// alike, so the icon and text stay aligned inside the background.
            	PointF point = objectManager.findFreePosition(tagRect.left, tagRect.top, splittingColumn, tagWidth, vSpace);
                tagRect.offset(point.x, point.y);
                iconRect.offset(point.x, point.y);
                textRect.offset(point.x, point.y);

                // Children are appended as background, icon and text, each labelled with a
                // ContainerID extra of 1, 2 or 3.
                SpenObjectContainer voiceTag = new SpenObjectContainer();

                SpenObjectImage voiceTagBgImage = new SpenObjectImage();
                voiceTagBgImage.setRect(tagRect, true);
                voiceTagBgImage.setImage(background, padding);
                voiceTagBgImage.setExtraDataInt("ContainerID", 1);

                SpenObjectImage voiceTagIconImage = new SpenObjectImage();
                voiceTagIconImage.setImage(icon);
                voiceTagIconImage.setRect(iconRect, true);
                voiceTagIconImage.setExtraDataInt("ContainerID", 2);

                SpenObjectTextBox voiceTagTextBox = new SpenObjectTextBox();
                voiceTagTextBox.setText(voiceTagName);
                voiceTagTextBox.setEllipsisType(1);
                voiceTagTextBox.setRect(textRect, true);
                voiceTagTextBox.setExtraDataInt("ContainerID", 3);

                // One font-size span and one line-spacing paragraph each cover the whole name,
                // from 0 to its length.
                ArrayList<SpenObjectTextBox.TextSpanInfo> spans = new ArrayList();
                SpenObjectTextBox.FontSizeSpanInfo fontSizeInfo = new SpenObjectTextBox.FontSizeSpanInfo();
                fontSizeInfo.startPos = 0;
                fontSizeInfo.endPos = voiceTagName.length();
                fontSizeInfo.intervalType = 3;
                fontSizeInfo.fontSize = tagTextSize;
                spans.add(fontSizeInfo);
                voiceTagTextBox.setSpan(spans);

                SpenObjectTextBox.LineSpacingParagraphInfo lineSpacingParaInfo = new SpenObjectTextBox.LineSpacingParagraphInfo();
                lineSpacingParaInfo.type = 1;
                lineSpacingParaInfo.lineSpacing = 1.3f;
                lineSpacingParaInfo.startPos = 0;
                lineSpacingParaInfo.endPos = voiceTagName.length();

                ArrayList<SpenObjectTextBox.TextParagraphInfo> paraInfoList = new ArrayList();
                paraInfoList.add(lineSpacingParaInfo);
                voiceTagTextBox.setParagraph(paraInfoList);


                voiceTag.appendObject(voiceTagBgImage);
                voiceTag.appendObject(voiceTagIconImage);
                voiceTag.appendObject(voiceTagTextBox);

                // These extras mark the container as a voice tag and hold its title, source file
                // and start time; they use the same keys the page scan above reads.
                voiceTag.setExtraDataInt("Type", ObjectType.TYPE_CONTAINER_VOICETAG.value);
                voiceTag.setExtraDataString("title", voiceTagName);
                voiceTag.setExtraDataString("filePath", filePath);
                voiceTag.setExtraDataInt("time", startPosition);

                RectF containerRect = voiceTag.getRect();
                // Example: a text box 300 wide with a maximum of 240 trims 60 from the right of
                // the container, the text box and the background, and leaves the left edges in
                // place.
                float textWidth1 = textRect.width();
                float shownWidth = fShowMaxWidth.floatValue();
                if (textWidth1 > shownWidth) {
                    containerRect.right -= textWidth1 - shownWidth;
                    textRect.right -= textWidth1 - shownWidth;
                    tagRect.right -= textWidth1 - shownWidth;
                    voiceTagTextBox.setRect(textRect, true);
                    voiceTag.setRect(containerRect, true);
                    voiceTagBgImage.setRect(tagRect, true);
                }

                voiceTag.setResizeOption(2);
                voiceTag.setRotatable(false);

                // The finished container goes to the object manager's updateObject, and only this
                // path sets tagAdded to true.
                objectManager.updateObject(voiceTag, false);
                tagAdded = true;
                placed = true;
            }
        }
        // The service reloads its tags whether or not a tag was placed.
        fragment.mService.loadVoiceTag();
        if (!placed) {
            // The toast is built once, with the limit 30 filled into the message, and kept on the
            // fragment so later failures show the same toast.
            if (fragment.toast == null) {
                fragment.toast = Toast.makeText(fragment.getActivity(),
                        String.format(fragment.getActivity().getResources().getString(R.string.string_maximum_number_of_voice_tags),
                                30), Toast.LENGTH_SHORT);
            	}
            View toastView = fragment.toast.getView();
            // The text is centered only when the toast has a view holding a message TextView.
            TextView tx = toastView != null ? (TextView) toastView.findViewById(android.R.id.message) : null;
            if (tx != null) {
                tx.setGravity(Gravity.CENTER);
            	}
            fragment.toast.show();
        	}
        if (!icon.isRecycled()) {
        	icon.recycle();
    	}
        if (!background.isRecycled()) {
        	background.recycle();
    	}
        
        return tagAdded;
    }

    /**
     * Refreshes the voice list view, as onPlaybackFinished does.
     */
    @Override
    public final void setControlsEnabled(boolean playbackControlsEnabled)
    {
        this.fragment.mList.updateView();
    }

    @Override
    public final void onPlaybackFinished()
    {
        this.fragment.mList.updateView();
    }

    @Override
    public final void onListOpened()
    {
        this.fragment.handler.sendEmptyMessage(1);
    }

    /**
     * True for recording and record pause; false for every other state and when there is no
     * service.
     */
    @Override
    public final boolean isEditing()
    {
        if (this.fragment.mService != null && (this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD
        		|| this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE)) {
            return true;
        	}
        return false;
    }

    /**
     * A missing service reads as STATE_STOP.
     */
    @Override
    public final VoiceMemoControl.VoiceState getState()
    {
        return this.fragment.mService != null ? this.fragment.mService.getState() : VoiceMemoControl.VoiceState.STATE_STOP;
    }

    /**
     * Returns true when the playback branch runs. It returns false when there is no service, when
     * a call is active, or when no listed voice matches or the tag lies past the voice's duration.
     */
    @Override
    public final boolean addTagAt(String filePath, int startPosition)
    {
        boolean exceedsDuration = false;
        if (this.fragment.mService == null) {
            exceedsDuration = false;
        } else {
	        // Voices are matched by the name getFilenameFromFilepath returns, compared with
	        // equals, and only the first match is used.
	        String fileNameWithoutExt = fragment.getFilenameFromFilepath(filePath);
	        boolean toDeny = false;
	        ArrayList<VoiceData.FileInfo> arrayOfFiles = fragment.mService.getVoiceList();
	        boolean withinDuration = false;
	        if (arrayOfFiles != null) {
		        for (int i = 0; i < arrayOfFiles.size(); i++) {
		            String fileName = fragment.getFilenameFromFilepath(arrayOfFiles.get(i).filePath);
		            if (fileName.equals(fileNameWithoutExt)) {
		            	// The copy attached to the note document is preferred; if that path does
		            	// not exist on disk, the list entry's own path is read instead.
		            	String voiceFilePath = fragment.mNote.getCurrentNoteDoc().getAttachedFile(fileName);
		            	File file = new File(voiceFilePath);
		            	if (!file.exists()) {
		            		  voiceFilePath = arrayOfFiles.get(i).filePath;			  
		            		}
		            	  MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		            	  metadataRetriever.setDataSource(voiceFilePath);
		            	  // The duration is read as text in milliseconds, and a start position
		            	  // equal to the duration still counts as within it.
		            	  String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		            	  try {
		            	      metadataRetriever.release();
		            	  } catch (IOException e) {
		            	      e.printStackTrace();
		            	  }
	
		                if (startPosition <= Integer.parseInt(duration)) {
		                    withinDuration = true;
		                } else {
		                    toDeny = true;
		                }
		                break;
		            }
		        }
	    	}
        if (withinDuration) {
        // A call blocks playback with a toast and a false result, without opening the missing-file
        // dialog.
        if (!isCallIdle()) {
            Toast.makeText(fragment.getActivity(), R.string.string_no_play_during_call, Toast.LENGTH_SHORT).show();
            exceedsDuration = false;
        } else {
	        if (fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY
	        		|| fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE) {	
	                fragment.mService.playStop();
	            	}
	        // Playback starts only if stopping left the service in STATE_STOP. The voice is found
	        // again by the same name match and started at the tag's time.
	        if (fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_STOP) {
	        	if (arrayOfFiles != null) {
		            for (int i = 0; i < arrayOfFiles.size(); i++) {
		                String fileName = fragment.getFilenameFromFilepath(arrayOfFiles.get(i).filePath);
		                if (fileName.equals(fileNameWithoutExt)) {
		                	fragment.mService.setVoice(i);
		                	fragment.mService.setPlayStartPosition(startPosition);
		                	fragment.mService.playStart();
		                	break;
		            	}
		        	}
		            }
	            
	            fragment.mService.loadVoiceTag();
		        // When the panel is hidden, the note is disabled and pendingNoteRestore is set
		        // before the panel is toggled; ControlsCloseClickListener re-enables the note and
		        // clears the flag when the controls close.
		        if (!fragment.getVoiceInterface().isVoiceMemoVisible()) {
		            fragment.noteManager.setEnabled(false);
		            fragment.pendingNoteRestore = true;
		            fragment.toggleVoiceMemo();
		        	}
	        	}
            exceedsDuration = true;
        }
       } else {
    	   // the voice file is missing or the tag lies beyond its end
    	   fragment.mFilePathForDelete = filePath;
    	   fragment.showVoiceFileFileNotFoundDlg();
       		} 
        }
        return exceedsDuration;
}

	/**
	 * True only when the telephony call state is idle; ringing and off-hook both count as a call.
	 */
	private boolean isCallIdle()
    {
        if (((TelephonyManager) this.fragment.getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_IDLE){
            return true;    		
    	}
        return false;
}
}
