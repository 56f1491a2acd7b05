/*
 * Builds a PopupWindow that offers ring targets (color, phone, alarm and SMS) plus a second panel
 * for playing a ring and applying it as the default ring or a contact ring. Each choice is
 * reported through RingItemListener. initViews inflates the views once, from either the default
 * layout or a layout the caller passes, and that layout must contain every id it looks up. The
 * popup switches between a select panel and a download panel by toggling their visibility; show
 * opens the select panel and showWithMode can open either. Play-button taps and the window's
 * dismissal go to a separate PlayStateListener. A PopupLayoutListener shows a one-time tip over
 * the color-ring row once that row is laid out.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

public class SetMyWorkPopup implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {
    /**
     * Package-visible so that PopupLayoutListener can read it. While it is null, no tip is shown.
     */
    View anchorView;
    /**
     * Also package-visible, because PopupLayoutListener watches this row's layout.
     */
    LinearLayout setColorRingLayout;
    Context context;
    /**
     * Set by a phone-ring tap. Once it is true, handleBack shows the completion panel instead of
     * closing the popup.
     */
    private boolean downloadFinished = false;
    private ImageView setColorRingIcon;
    private LinearLayout setPhoneRingLayout;
    private ImageView setPhoneRingIcon;
    private LinearLayout setAlarmRingLayout;
    private ImageView setAlarmRingIcon;
    private LinearLayout setSmsRingLayout;
    private ImageView setSmsRingIcon;
    private LinearLayout selectLayout;
    private LinearLayout downloadLayout;
    private RelativeLayout downloadProgressLayout;
    private LinearLayout downloadCompleteLayout;
    private TextView downloadProgressText;
    private ProgressBar downloadProgressBar;
    private ImageView downloadControl;
    private ImageView setDefaultRingButton;
    private ImageView setContactRingButton;
    private ImageView typeIcon;
    private TextView typeTitle;
    private PopupWindow popupWindow;
    private RingItemListener callback;
    private PlayStateListener ringListener;
    private DownloadInfo ringItem;

    /**
     * Uses the default popup layout.
     */
    public SetMyWorkPopup(Context pContext, RingItemListener listener) {
        this.context = pContext;
        this.callback = listener;
        this.initViews(R.layout.setmywork_popupwindow_layout);
    }

    /**
     * layout must define every view id that initViews reads. Otherwise findViewById returns null,
     * and attaching listeners throws a NullPointerException.
     */
    public SetMyWorkPopup(Context pContext, RingItemListener listener, int layout) {
        this.context = pContext;
        this.callback = listener;
        this.initViews(layout);
    }

    private void initViews(int layout) {
        View view = LayoutInflater.from(this.context).inflate(layout, null);
        this.setColorRingLayout = view.findViewById(R.id.setmywork_setcolorring);
        this.setColorRingIcon = view.findViewById(R.id.setmywork_setcolorring_iv);
        this.setPhoneRingLayout = view.findViewById(R.id.setmywork_setphonering);
        this.setPhoneRingIcon = view.findViewById(R.id.setmywork_setphonering_iv);
        this.setAlarmRingLayout = view.findViewById(R.id.setmywork_setalarmring);
        this.setAlarmRingIcon = view.findViewById(R.id.setmywork_setalarmring_iv);
        this.setSmsRingLayout = view.findViewById(R.id.setmywork_setsmsring);
        this.setSmsRingIcon = view.findViewById(R.id.setmywork_setsmsring_iv);
        this.selectLayout = view.findViewById(R.id.setmywork_select_layout);
        this.downloadLayout = view.findViewById(R.id.setmywork_download_layout);
        this.downloadProgressBar = view.findViewById(R.id.setmywork_download_progressdlg_pb);
        this.downloadControl = view.findViewById(R.id.setmywork_download_control);
        this.downloadProgressLayout = view.findViewById(R.id.setmywork_downloadprogress_layout);
        this.downloadCompleteLayout = view.findViewById(R.id.setmywork_downloadcomplete_layout);
        this.setDefaultRingButton = view.findViewById(R.id.setmywork_set_defaultring);
        this.setContactRingButton = view.findViewById(R.id.setmywork_set_contactring);
        this.typeIcon = view.findViewById(R.id.setmywork_type_icon);
        this.typeTitle = view.findViewById(R.id.setmywork_type_title);
        this.downloadProgressText = view.findViewById(R.id.setmywork_download_progress_text);
        // Each row and its icon share the same click and touch handling, so a tap on either one
        // gives the same callback.
        this.setColorRingLayout.setOnClickListener(this);
        this.setColorRingIcon.setOnClickListener(this);
        this.setPhoneRingLayout.setOnClickListener(this);
        this.setPhoneRingIcon.setOnClickListener(this);
        this.setAlarmRingLayout.setOnClickListener(this);
        this.setAlarmRingIcon.setOnClickListener(this);
        this.setSmsRingLayout.setOnClickListener(this);
        this.setSmsRingIcon.setOnClickListener(this);
        this.setColorRingLayout.setOnTouchListener(this);
        this.setColorRingIcon.setOnTouchListener(this);
        this.setPhoneRingLayout.setOnTouchListener(this);
        this.setPhoneRingIcon.setOnTouchListener(this);
        this.setAlarmRingLayout.setOnTouchListener(this);
        this.setAlarmRingIcon.setOnTouchListener(this);
        this.setSmsRingLayout.setOnTouchListener(this);
        this.setSmsRingIcon.setOnTouchListener(this);
        this.downloadControl.setOnClickListener(this);
        this.setDefaultRingButton.setOnClickListener(this);
        this.setContactRingButton.setOnClickListener(this);
        // The context must be an Activity, or this cast fails. The popup is five sixths of the
        // screen width (for example, 1080 px gives 900) and wraps its content height (-2).
        int screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        this.popupWindow = new PopupWindow(view, screenWidth * 5 / 6, -2);
        // The background drawable, together with outside-touchable, lets a tap outside the popup
        // dismiss it. Being focusable lets it receive key events such as back.
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.transparent_background));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Any dismissal, including one from an outside tap, reaches onDismiss and then the ring
        // listener.
        this.popupWindow.setOnDismissListener(this);
        // The layout listener removes itself on its first pass, so the tip is tried once per
        // initViews call.
        this.setColorRingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this));
    }

    private void handleTouchDown(View v) {
        if (v == this.setColorRingLayout) {
        } else if (v == this.setColorRingIcon) {
        } else if (v == this.setPhoneRingLayout) {
        } else if (v == this.setPhoneRingIcon) {
        } else if (v == this.setAlarmRingLayout) {
        } else if (v == this.setAlarmRingIcon) {
        } else if (v == this.setSmsRingLayout) {
        } else {
            if (v == this.setSmsRingIcon) {
            }
        }
    }

    private void handleTouchUp(View v) {
        if (v == this.setColorRingLayout) {
        } else if (v == this.setColorRingIcon) {
        } else if (v == this.setPhoneRingLayout) {
        } else if (v == this.setPhoneRingIcon) {
        } else if (v == this.setAlarmRingLayout) {
        } else if (v == this.setAlarmRingIcon) {
        } else if (v == this.setSmsRingLayout) {
        } else {
            if (v == this.setSmsRingIcon) {
            }
        }
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Sets only the bar's maximum; updateProgress overwrites it on each call.
     */
    public void setDownloadMax(int nMax) {
        this.downloadProgressBar.setMax(nMax);
    }

    public void setTypeIconAndTitle(int riconid, int titleId) {
        this.typeIcon.setImageResource(riconid);
        this.typeTitle.setText(titleId);
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * Gravity 51 is Gravity.TOP | Gravity.LEFT, so x and y are offsets from the parent window's
     * top-left corner. The popup always opens on the select panel.
     */
    public void show(View parent, int x, int y) {
        if (this.popupWindow == null) {
            this.initViews(R.layout.setmywork_popupwindow_layout);
        }
        this.popupWindow.showAtLocation(parent, 51, x, y);
        this.showSelectState();
    }

    /**
     * mode 0 opens the select panel. Any other value opens the download panel through
     * showMainState.
     */
    public void showWithMode(View parent, int x, int y, int mode) {
        if (this.popupWindow == null) {
            this.initViews(R.layout.setmywork_popupwindow_layout);
        }
        this.popupWindow.showAtLocation(parent, 51, x, y);
        if (mode == 0) {
            this.showSelectState();
        } else {
            this.showMainState();
        }
    }

    public void setRingListener(PlayStateListener listener) {
        this.ringListener = listener;
    }

    public void setRingItem(DownloadInfo item) {
        this.ringItem = item;
    }

    /**
     * Shows the download panel and hides the select and completion panels. status must not be
     * null, because equalsIgnoreCase is called on it.
     */
    public void showDownloadState(String status) {
        this.downloadLayout.setVisibility(View.VISIBLE);
        this.selectLayout.setVisibility(View.GONE);
        this.downloadCompleteLayout.setVisibility(View.GONE);
        if (!status.equalsIgnoreCase("0") && !status.equalsIgnoreCase("1")) {
            if (!status.equalsIgnoreCase("2")) {
            }
        }
    }

    /**
     * Swaps the play button's image: a stop image while playing, a play image otherwise.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            this.downloadControl.setImageResource(R.drawable.btn_fine_ring_item_stop);
        } else {
            this.downloadControl.setImageResource(R.drawable.btn_fine_ring_item_play);
        }
    }

    /**
     * Gives the same panel state as showDownloadState, but without a status argument. The progress
     * layout's visibility is left unchanged.
     */
    public void showMainState() {
        this.downloadLayout.setVisibility(View.VISIBLE);
        this.selectLayout.setVisibility(View.GONE);
        this.downloadCompleteLayout.setVisibility(View.GONE);
    }

    /**
     * total is applied as the bar's maximum before progress is set, so the bar is rescaled on each
     * call; for example, 30 of 120 fills a quarter. The text comes from
     * FineRingActivity.formatProgress and is skipped if the layout has no progress text view.
     */
    public void updateProgress(int progress, int total) {
        this.downloadProgressBar.setMax(total);
        this.downloadProgressBar.setProgress(progress);
        CharSequence progressText = FineRingActivity.formatProgress(progress, total);
        if (this.downloadProgressText != null) {
            this.downloadProgressText.setText(progressText);
        }
    }

    /**
     * Leaves the completion panel's visibility unchanged.
     */
    public void showSelectState() {
        this.downloadLayout.setVisibility(View.GONE);
        this.selectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * After a phone ring has been chosen, back shows the completion panel with progress hidden.
     * Otherwise back closes the popup.
     */
    public void handleBack() {
        if (this.downloadFinished) {
            this.downloadLayout.setVisibility(View.VISIBLE);
            this.selectLayout.setVisibility(View.GONE);
            this.downloadCompleteLayout.setVisibility(View.VISIBLE);
            this.downloadProgressLayout.setVisibility(View.GONE);
            return;
        }
        this.popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The color-ring choice reports onCancelled and closes the popup, turning focus off before
        // dismissing.
        if (v == this.setColorRingLayout || v == this.setColorRingIcon) {
            if (this.callback != null) {
                this.callback.onCancelled();
            }
            if (this.popupWindow != null) {
                this.popupWindow.setFocusable(false);
                this.popupWindow.dismiss();
            }
        } else if (v == this.setPhoneRingLayout || v == this.setPhoneRingIcon) {
            // Only the phone-ring choice sets downloadFinished, which changes how handleBack
            // behaves. The popup stays open after this choice and after the other ring choices.
            this.downloadFinished = true;
            if (this.callback != null) {
                this.callback.onPhoneRingSelected();
            }
        } else if (v == this.setAlarmRingLayout || v == this.setAlarmRingIcon) {
            if (this.callback != null) {
                this.callback.onAlarmRingSelected();
            }
        } else if (v == this.setSmsRingLayout || v == this.setSmsRingIcon) {
            if (this.callback != null) {
                this.callback.onSmsRingSelected();
            }
        } else if (v == this.downloadControl) {
            // Play/stop taps go to the PlayStateListener, not to the RingItemListener.
            if (this.ringListener != null) {
                this.ringListener.onPlayToggled();
            }
        } else if (v == this.setDefaultRingButton) {
            // Passes the item given to setRingItem, which is null if that was never called.
            if (this.callback != null) {
                this.callback.onDefaultRingSet(this.ringItem);
            }
        } else if (v == this.setContactRingButton && this.callback != null) {
            this.callback.onContactRingSet(this.ringItem);
        }
    }

    @Override
    public void onDismiss() {
        // Reports every dismissal of the window, whatever path closed it.
        if (this.ringListener != null) {
            this.ringListener.onDismissed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action codes 0 to 3 are MotionEvent DOWN, UP, MOVE and CANCEL. Move is handled like
        // down, and cancel like up.
        switch (event.getAction()) {
            case 0:
                this.handleTouchDown(v);
                break;
            case 1:
                this.handleTouchUp(v);
                break;
            case 2:
                this.handleTouchDown(v);
                break;
            case 3:
                this.handleTouchUp(v);
                break;
        }
        // Returning false leaves the event unconsumed, so the click listeners still fire.
        return false;
    }
}
