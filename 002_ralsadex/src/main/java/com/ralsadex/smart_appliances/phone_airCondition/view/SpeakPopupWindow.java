/*
 * Shows a voice-chat popup below the activity's title bar and runs voice control of the air
 * conditioner from it. init inflates the layout, wires the views, builds the speech recognizer and
 * seeds the chat list; show then places the window. Tapping the speak button sets the busy flag
 * jianghua and hands the recognizer to VoiceLogic with the activity's handler. Recognized text is
 * added as a user line and passed on as a command, while outcome codes arriving at mHandler add a
 * reply, reset the button and close the progress dialog. If the recognizer could not be built, the
 * button opens an install tip dialog that leads to a browser page.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.voice.VoiceLogic;
import com.ralsadex.smart_appliances.phone_airCondition.activity.voice.VoiceStatus;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLInfo;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.speak.SpeakAdapter;
import com.ralsadex.smart_appliances.phone_airCondition.speak.SpeakEntity;
import com.ralsadex.smart_home.communication_lib.sound.SpeechRecognizerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SpeakPopupWindow extends PopupWindow {

    /**
     * Private message codes for mHandler; it also handles the voice codes defined in Common_MSG.
     */
    private final int CHANGE_SPEAK_BUTTON_NORMAL = 1000;
    private final int CHANGE_SPEAK_BUTTON_SELECTED = 1001;
    private final int REFRESH_LIST_VIEW = 1002;
    private final int SPEAK_EXECUTE_FAIL = 88888;
    private final int CLOSE_PROGRESS_DIALOG = 99;

    private View mContentView;
    private HomePageActivity mContext;
    private LayoutInflater mInflater;

    private ImageView mIVCancel;
    private ImageView mIVSpeak;
    private View mView;
    /**
     * Pixel sizes set once in the constructor and reused by show, so the window's height and its y
     * offset agree.
     */
    private int mTitleHeight;
    private int mStatusHeight;
    private int mHeight;

    private ListView speakListView = null;
    private List<SpeakEntity> speakList = null;
    private SpeakAdapter speakAdapter = null;

    boolean jianghua = false;

    private SpeechRecognizerUtil sru;

    private volatile String msg;

    private boolean speakEnable = false; //语音通道 是否可用（跟讯飞接口有关）
    private DownloadManager downloadManager;

    @SuppressWarnings("deprecation")
    public SpeakPopupWindow(Context ctx, View view, int height) {
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mContext = (HomePageActivity) ctx;
        mInflater = LayoutInflater.from(mContext);
        mView = view;
        mHeight = height;


        // 37dp is converted to pixels, for example 111px at density 3.
        mTitleHeight = CommonUnit.dip2px(mContext, 37);
        
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        mStatusHeight = frame.top;
        // The window fills what is left below the title bar and the top inset: with height 1920, a
        // 111px title and a frame top of 72, the height is 1920 - 111 - 72 = 1737.
        setHeight(mHeight - mTitleHeight - mStatusHeight);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Requires mContentView to be inflated, so it only works after init has set the content view.
     */
    private void findView() {
        mIVCancel = (ImageView) mContentView.findViewById(R.id.iv_close_speak);
        mIVSpeak = (ImageView) mContentView.findViewById(R.id.iv_speak);
        speakListView = (ListView) mContentView.findViewById(R.id.speak_listview);
    }

    private void setListener() {
        mIVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the activity's control view before closing, so any state changed by
                // voice commands is shown.
                mContext.mControlView.updateView();

                dismiss();
            }
        });

        mIVSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Busy guard: repeated taps are ignored until the handler or openInstallTipDlg
                // sets jianghua back to false.
                if(jianghua){
            		return;
                }
                jianghua = true;
                mIVSpeak.setImageResource(R.drawable.btn_speak_selected);
				try {
					// speakEnable is true only when sub_init built the recognizer without
					// throwing.
					if(speakEnable){ //讯飞 安装的前提下， 才可以语音操作。
                        mContext.getProgressDialog(mContext, R.string.VoiceListening);
                        // Clears shared voice state before each attempt, so a status left from the
                        // previous round is not read again.
                        VoiceStatus.getInstance().clearAll();
                        new VoiceLogic().doVoice(mContext,mContext.baseHandle, sru);
                        Log.i("SpeakPopupWindow", "已经安装讯飞语音");
					}else {
						openInstallTipDlg();
                        Log.i("SpeakPopupWindow", "没有安装讯飞语音");
					}
				} catch (Exception e) {
					openInstallTipDlg();
                    Log.i("SpeakPopupWindow", "Exception e");
				}
            }
        });
        
    }
    /**
     * Undoes what the click handler set (flag, selected image, progress dialog) before showing the
     * tip dialog.
     */
    private void openInstallTipDlg(){
    	jianghua = false;
    	mIVSpeak.setImageResource(R.drawable.btn_speak_normal);
    	mContext.dismissProgressDialog();
        XunfeiTipDialog dialog = XunfeiTipDialog.createDialog(mContext, new XunfeiTipDialog.InstallXunfeiListener() {
        	@Override
        	public void installXunfei(){
        		openInstallUrl();
        	}
		});
        dialog.show();
    }
    
    /**
     * Must run before show or any update method, because speakList, speakAdapter and the views are
     * null until it runs. Views are found before listeners are attached to them; returns this so
     * the call can be chained.
     */
    public SpeakPopupWindow init() {
        mContentView = mInflater.inflate(R.layout.view_speak, null);
        setContentView(mContentView);

        findView();
        sub_init();
        setListener();

        speakList = new ArrayList<SpeakEntity>();
        SpeakEntity me = new SpeakEntity();
        me.setChatTime("shijian");
        me.setComeMsg(true);
        // The greeting matches the starting value of tipPrev, so an identical reply right after
        // opening is not added twice.
        me.setContent("请问需要什么帮助？");
        me.setUserImage(R.drawable.speak);

        speakList.add(me);

        speakAdapter = new SpeakAdapter(mContext, speakList);
        speakListView.setAdapter(speakAdapter);

        return this;
    }

    public void initView(TCLInfo data){
    }

    public void show() {
        // The y offset places the popup directly under the title bar, matching the height set in
        // the constructor.
        showAtLocation(mView, Gravity.TOP, 0, mTitleHeight + mStatusHeight);
    }

    public void close() {
        dismiss();
    }

    public void updateUIView() {
    }

    /**
     * Last reply added by updateAirConditioner, used to skip consecutive duplicates.
     */
    private String tipPrev = "请问需要什么帮助？";
    /**
     * 更新转换成的文字
     * @param data
     */
    public void updateAirConditioner(String data) {//空调

        // For example, two recognition failures in a row add only one tip. A null data throws
        // NullPointerException here.
        if (!data.equals(tipPrev)) {
            SpeakEntity me = new SpeakEntity();
            me.setChatTime("shijian1");
            me.setComeMsg(true);
            me.setContent(data);
            me.setUserImage(R.drawable.speak);
            speakList.add(me);

            // The adapter is refreshed through the handler and not directly.
            mHandler.sendEmptyMessage(REFRESH_LIST_VIEW);

            tipPrev = data;
        }
    }

    /**
     * Adds a user-side entry (comeMsg false, against true for replies).
     */
    public void updateSpeaker(String text) {//人

        SpeakEntity me = new SpeakEntity();
        me.setChatTime("shijian2");
        me.setComeMsg(false);
        me.setContent(text);
        me.setUserImage(R.drawable.speak);
        speakList.add(me);

        mHandler.sendEmptyMessage(REFRESH_LIST_VIEW);

        // Clearing tipPrev lets the next reply appear even if it repeats the previous one.
        tipPrev = "";
    }
 
    
    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the popup.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msgs) {
            switch (msgs.what) {
                case CHANGE_SPEAK_BUTTON_NORMAL:
                    jianghua = false;
                    mIVSpeak.setImageResource(R.drawable.btn_speak_normal);
                    mContext.dismissProgressDialog();
                    break;
                case CHANGE_SPEAK_BUTTON_SELECTED:
                    jianghua = true;
                    mIVSpeak.setImageResource(R.drawable.btn_speak_selected);
                    break;
                case REFRESH_LIST_VIEW:
                    speakAdapter.setSpeakList(speakList);
                    speakAdapter.notifyDataSetChanged();
                    // Scrolls to the newest entry; the list always holds at least the greeting
                    // after init.
                    speakListView.setSelection(speakList.size() - 1);
                    break;
                case SPEAK_EXECUTE_FAIL:
                	String content_tip = "很遗憾，语音操作失败！";
                	// Starts at 4 and falls back to 4 when reading the error tag throws, which
                	// selects the generic failure tip.
                	int result = 4;
                	try {
                		 result = VoiceStatus.getInstance().getErrorTag();
					} catch (Exception e) {
						result = 4;
					}
                	
                	// Tags 0, 2 and 4 add a reply; 1, 3 and any other value add nothing, but the
                	// button is still reset below.
                	switch (result) {
					case 1:{
						
						break;
					}
					case 3:{
						break;
					}
					case 0:{
						content_tip = "没有听清您说什么，再说一遍吧.";
						updateAirConditioner(content_tip);
						break;
					}
					case 2:{
						content_tip = "控制空调没有成功，再试一次吧";
						updateAirConditioner(content_tip);
						break;
					}
					case 4:{
						content_tip = "操作意外失败了，请再来一次吧.";
						updateAirConditioner(content_tip);
						break;
					}
					default:{
						
						
						break;
					}
					}
                	jianghua = false;
                    mIVSpeak.setImageResource(R.drawable.btn_speak_normal);
                	break;
                case Common_MSG.INT_VOICE_TO_WORDS_FAIL: {
                    updateAirConditioner("没有听清您说什么，再说一遍吧.");
                    mContext.dismissProgressDialog();
                    jianghua = false;
                    mIVSpeak.setImageResource(R.drawable.btn_speak_normal);
                    break;
                }

                case Common_MSG.INT_WORDS_TO_CMD_FAIL: {
                    updateAirConditioner("控制空调没有成功，再试一次吧");
                	jianghua = false;
                    mIVSpeak.setImageResource(R.drawable.btn_speak_normal);

                    mContext.dismissProgressDialog();
                    break;
                }

                // Logs the executed command, adds a success reply, ends the busy state and
                // refreshes the activity's control view.
                case Common_MSG.INT_VOICE_SUCCESS: {
                    TCLog.getInstance().TCLogRunner("i",
                            "命令执行成功: " + VoiceStatus.getInstance().getCMD());
                    updateAirConditioner("操作成功");
                    jianghua = false;
                    mIVSpeak.setImageResource(R.drawable.btn_speak_normal);
                    mContext.dismissProgressDialog();
                    mContext.mControlView.updateView();

                    break;
                }



            }
            super.handleMessage(msgs);
        }
    };

    /**
     * If building the recognizer throws, speakEnable stays false and every speak tap shows the
     * install tip.
     */
    private void sub_init(){
    	try {
			 sru = new SpeechRecognizerUtil(mContext,new SpeechRecognizerUtil.CallBack() {
	         	@Override
	         	public void onResult(String result) {
                    // The recognized text is shown as the user's line, then sent to VoiceLogic
                    // with the activity's handler for command handling.
                    updateSpeaker(result);
	         		new VoiceLogic().doCMDMsg(mContext, mContext.baseHandle, result);
	         	}

                @Override
                public void onError(int error) {
                    // A recognition error adds a user-side notice and resets the button through
                    // the handler.
                    updateSpeaker("没有识别出来哦...");

                    mHandler.sendEmptyMessage(CHANGE_SPEAK_BUTTON_NORMAL);
                }
	         });
			speakEnable = true;
		} catch (Exception e) {
			e.printStackTrace();
			speakEnable = false;
		}
    }
    

	/**
	 * Ids of downloads queued from this popup; the receiver acts only on these.
	 */
	private HashSet<Long> downloadIds = new HashSet<Long>();
    private String voiceDownPath;
    private File path = Environment.getExternalStorageDirectory();
    private void openInstallUrl1() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");

        Uri content_url = Uri.parse("http://iss.openspeech.cn/s/");
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request req = new DownloadManager.Request(content_url);

        voiceDownPath = path + "/VoicePackage.apk";
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, voiceDownPath);

        req.setVisibleInDownloadsUi(true);

        long downId = downloadManager.enqueue(req);
        downloadIds.add(downId);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(downloadReceiver, filter);

        dismiss();

    }
    /**
     * Opens the install page in whatever app handles a VIEW intent; startActivity throws
     * ActivityNotFoundException if none exists.
     */
    public void openInstallUrl() {
        String url = "http://iss.openspeech.cn/s/";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }


    // 接收下载完成后的intent

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra reads as 0, which matches no queued download.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadIds.contains(downId)) {

                DownloadManager.Query query = new DownloadManager.Query();
                // Only successful downloads are returned, and the first row is used.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);


                Cursor c = downloadManager.query(query);

                if (c.moveToFirst()) {

                    String downFile = c.getString(c.getColumnIndex("local_filename"));

                    File temp = new File(downFile);

                    openFile(temp);

                    // Removing the id makes later broadcasts for the same download be ignored.
                    downloadIds.remove(downId);

                }
            }
        }
    };

    /**
     * Returns silently if the file is missing. Otherwise the APK MIME type sends the file to the
     * package installer, and FLAG_ACTIVITY_NEW_TASK allows starting it from a receiver callback.
     */
    private void openFile(File temp) {
        if (!temp.exists()) {
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(temp), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


    /**
     * 判断第三方应用是否存在
     * @param packagename 名字
     * @return 存在返回true 否则返回false
     */
    private boolean callThirdApk(String packagename) {

        boolean isExit = false;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (packageInfo.activities != null) {
                    isExit = true;
                } else {
                    isExit = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            isExit = false;
        }
        return isExit;
    }
    
}
