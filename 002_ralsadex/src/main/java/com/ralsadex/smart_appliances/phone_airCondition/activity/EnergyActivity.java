/*
 * Shows an energy line graph for the device named in the shared Status, with four tab labels (day,
 * week, month, year) that each rebuild the graph. onCreate looks up the views and sets up the
 * title bar in findView, draws the day graph through initData, then attaches the click listeners.
 * initData has to run after findView because every graph method works on mLineGraph. A tab click
 * tints its own label blue, clears the other three, and calls the matching init method. Each init
 * method drops all lines and adds one white, filled line.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.view.Line;
import com.ralsadex.smart_appliances.phone_airCondition.view.LineGraph;
import com.ralsadex.smart_appliances.phone_airCondition.view.LinePoint;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultTitleBar;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.PowerAction;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;

public class EnergyActivity extends BaseActivity{
	
	private ImageView mIVBack;//返回键
	private TextView mTVToday;
	private TextView mTVWeek;
	private TextView mTVMonth;
	private TextView mTVYear;
	private TextView mTVEnergyTag;
	private LineGraph mLineGraph;
	private DefaultTitleBar mTitleBar;
	private PowerAction mPowerAction;
	/**
	 * Label arrays for the week, month and year graphs. Each is reloaded from resources whenever
	 * its tab is drawn and is indexed by point position.
	 */
	private String [] mWeeks;
	private  String [] mMonths;
	private  String [] mYears;
	
	/**
	 * mPowerAction posts its messages to this handler. For what MSG_POWER_CHANGE the power action
	 * is removed again, so it never stays on this screen.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Any other message type goes straight to the base Handler.
			switch(msg.what){
			case Common_MSG.MSG_POWER_CHANGE:
				showPowerAction(false);
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	
	private void findView() {
		mIVBack=(ImageView)findViewById(R.id.energe_back);
		mTVToday=(TextView)findViewById(R.id.energe_today);
		mTVWeek=(TextView)findViewById(R.id.energe_week);
		mTVMonth=(TextView)findViewById(R.id.energe_month);
		mTVYear=(TextView)findViewById(R.id.energe_year);
		mTVEnergyTag=(TextView)findViewById(R.id.energe_tag);
		mLineGraph=(LineGraph)findViewById(R.id.energe_line);
		mTitleBar = (DefaultTitleBar) findViewById(R.id.TitleBar);
		// The power action is built with mHandler, so the messages it posts reach handleMessage
		// above. It is taken off the bar on the very next line.
		mPowerAction = new PowerAction(mHandler,
				R.drawable.titlebar_action_off);
		showPowerAction(false);
		mTitleBar.addBackAction(new DefaultBackAction(this,
				R.drawable.titlebar_action_back));
		// The center title slot is added with 0 and then filled with the device name held by the
		// Status singleton.
		mTitleBar.addCenterTitle(0);
		mTitleBar.setCenterTitle(Status.getInstance().getControlDeviceName());
	}

	private void initView() {

	}

	private void initData() {
		//默认按天显示
		initTodayLineGraph();
	}
	
	private void setListener() {
		mIVBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EnergyActivity.this.finish();
			}
		});
		
		mTVToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four tab listeners follow the same pattern. After any click, exactly one
				// label is blue and the graph matches that label.
				mTVToday.setBackgroundColor(getResources().getColor(R.color.title_blue));
				mTVWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVYear.setBackgroundColor(getResources().getColor(R.color.transparent));
				initTodayLineGraph();
			}
		});
		
		mTVWeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTVToday.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVWeek.setBackgroundColor(getResources().getColor(R.color.title_blue));
				mTVMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVYear.setBackgroundColor(getResources().getColor(R.color.transparent));
				initWeekLineGraph();
			}
		});
		
		mTVMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTVToday.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVMonth.setBackgroundColor(getResources().getColor(R.color.title_blue));
				mTVYear.setBackgroundColor(getResources().getColor(R.color.transparent));
				initMonthLineGrahp();
			}
		});
		
		mTVYear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTVToday.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
				mTVYear.setBackgroundColor(getResources().getColor(R.color.title_blue));
				initYearLineGrahp();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_energe);
		// Registers this screen with the shared MActivityManager list.
		MActivityManager.getInstance().addAvtivityList(this);
		findView();
		// The graph is filled with day data before any listener exists. The screen therefore opens
		// on the day view without a tab click.
		initData();
		setListener();
		initView();
	}
	/**
	 * Passing true adds the power action on the right of the title bar. Passing false removes it.
	 */
	public void showPowerAction(boolean isShow) {
		if (isShow) {
			mTitleBar.addRightAction(mPowerAction);
		} else {
			mTitleBar.removeAction(mPowerAction);
		}
	}
	

	
	/*
	 * 初始化按天显示曲线
	 */
	private void initTodayLineGraph(){
		// Clearing first makes the new line replace the previous tab's line instead of being drawn
		// over it.
		mLineGraph.removeAllLines();
		Line line=new Line();
		line.setColor(getResources().getColor(R.color.full_white));
		// Builds 24 points with x from 0 to 23 and labels "1" to "24". Each y value comes from
		// Math.random, so it lies in [0, 1).
		for(int i=0;i<24;i++){
			LinePoint point=new LinePoint();
			point.setX(i);
			point.setName(String.valueOf(i+1));
			point.setY((float) Math.random());
			line.addPoint(point);
		}
		mLineGraph.addLine(line);
		// Index 0 is the single line just added, so that line is drawn filled.
		mLineGraph.setLineToFill(0);
		mLineGraph.showHorizontalGrid(true);
	}
	/*
	 * 初始化按周显示曲线
	 */
	private void initWeekLineGraph(){
		mLineGraph.removeAllLines();
		// week_tag must hold at least 7 entries, or mWeeks[i] below throws
		// ArrayIndexOutOfBoundsException.
		mWeeks=getResources().getStringArray(R.array.week_tag);
		Line line=new Line();
		line.setColor(getResources().getColor(R.color.full_white));
		for(int i=0;i<7;i++){
			LinePoint point=new LinePoint();
			point.setX(i);
			point.setName(mWeeks[i]);
			// y is scaled to [0, 10) for the week view.
			point.setY(10*(float)Math.random());
			line.addPoint(point);
		}
		mLineGraph.addLine(line);
		mLineGraph.setLineToFill(0);
		mLineGraph.showHorizontalGrid(true);
	}
	/*
	 * 初始化按月显示曲线
	 */
	private void initMonthLineGrahp(){
		mLineGraph.removeAllLines();
		mMonths=getResources().getStringArray(R.array.month_tag);
		Line line=new Line();
		line.setColor(getResources().getColor(R.color.full_white));
		// Builds five points labelled from month_tag, which therefore needs at least 5 entries. y
		// lies in [0, 20).
		for(int i=0;i<5;i++){
			LinePoint point=new LinePoint();
			point.setX(i);
			point.setName(mMonths[i]);
			point.setY(20*(float)Math.random());
			line.addPoint(point);
		}
		mLineGraph.addLine(line);
		mLineGraph.setLineToFill(0);
		mLineGraph.showHorizontalGrid(true);
	}
	/*
	 * 
	 * 初始化按年显示曲线
	 */
	private void initYearLineGrahp(){
		mLineGraph.removeAllLines();
		mYears=getResources().getStringArray(R.array.year_tag);
		Line line=new Line();
		line.setColor(getResources().getColor(R.color.full_white));
		// Builds twelve points labelled from year_tag, which needs at least 12 entries. y lies in
		// [0, 50).
		for(int i=0;i<12;i++){
			LinePoint point=new LinePoint();
			point.setX(i);
			point.setName(mYears[i]);
			point.setY(50*(float)Math.random());
			line.addPoint(point);
		}
		mLineGraph.addLine(line);
		mLineGraph.setLineToFill(0);
		mLineGraph.showHorizontalGrid(true);
	}
}
