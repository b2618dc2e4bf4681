/*
 * Turns XML received from the air conditioner into fields of the shared Status singleton.
 * researchXML streams every element through setXMPP, which maps known tag names onto Status
 * setters. When the unit reports anything but on, setXMPP clears pending messages and saves
 * settings, and after each valid pair it recomputes the allowed temperature range. researchXML3
 * reads only the update-check fields, and researchXML2 rebuilds the timer list from repeated item
 * elements using the XML_Parse string helpers. Every method writes into Status.getInstance(), so
 * values from earlier messages stay unless a later one overwrites them.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.util.Xml;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.SmartAirConditioner;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.DateAccessUtil;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XMPPParse
{
	/**
	 * Instance BaseUtil used by researchXML2 and setTempRange for string checks.
	 */
	BaseUtil bu = BaseUtil.getInstance();
	private static TCLog tclog = TCLog.getInstance();
	
	public XMPPParse()
	{
	}
	


	public static void SysSatatus ()
	{
	}

	
	
	/*
	 * 
	 * 解析UC空调
	 * 
	 * */
	public Status researchXML(String msg) throws Exception
	{
		
		InputStream inputStream = new ByteArrayInputStream(msg.getBytes());
		
		BaseUtil.getInstance();
		Status status = Status.getInstance();
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT)
		{

			switch (event)
			{
				case XmlPullParser.START_TAG:
					
					if (status != null)
					{
						String varName = parser.getName();
						

						String value = "";
						try
						{
							// nextText leaves the parser on the end tag. For an element that has
							// children it throws, the value stays "", and setXMPP ignores the
							// pair, so the loop still reaches the child tags.
							value = parser.nextText();
						} catch (Exception e1)
						{
						}
						setXMPP(varName,value);
						
						tclog.TCLogRunner("i", "the parse String was "+varName+"||||"+value);
					}
					break;

				default:

					break;

			}

			event = parser.next();
		}

		return status;
	}

	
	/*
	 * 
	 *  解析UC数据接收器
	 * 
	 * */
	public Status researchXML3(String msg) throws Exception
	{
		
		InputStream inputStream = new ByteArrayInputStream(msg.getBytes());
		
		BaseUtil bu = BaseUtil.getInstance();
		Status status = Status.getInstance();
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT)
		{

			switch (event)
			{
				case XmlPullParser.START_TAG:
					
					if (status != null)
					{
						String varName = parser.getName();
						
						String value = "";
						try
						{
							value = parser.nextText();
						} catch (Exception e1)
						{
						}
						// Only NeedUpdate and Version are stored; every other tag is just logged.
						if(bu.isValidString(varName) && "NeedUpdate".equals(varName)){
							Status.getInstance().setWifiPcNeedUpdate(bu.isTrue(value));
						}else if(bu.isValidString(varName) && "Version".equals(varName)){
							Status.getInstance().setServer_WifiVer(value);
						}
						
						tclog.TCLogRunner("i", "the parse String was "+varName+"||||"+value);
					}
					break;

				default:

					break;

			}

			event = parser.next();
		}

		return status;
	}

	
	
	
	
	

	/**
	 * Returns false only for an invalid message; otherwise it replaces the timer list and returns
	 * true.
	 */
	public boolean researchXML2(String msg) throws Exception
	{
		ArrayList<PreciseTiming> preciseTimingList = null;
		if(!bu.isValidString(msg)){
			tclog.TCLogRunner("e", "msg is illegal: "+msg);
			return 	false;
		}
		
		String msg1 = msg;

		String x1 = XML_Parse.getTagValue("queryGBTimerTask", msg1);

		// Items are counted inside the queryGBTimerTask body but read from msg1. After each item,
		// msg1 is shortened by remainTagValue so the next getTagValue call finds the following
		// item.
		int count = XML_Parse.getTagValueCount("item", x1);

		if (count > 0)
		{
			for (int i = 0; i < count; i++)
			{
				String item = XML_Parse.getTagValue("item", msg1);

				String startTime = XML_Parse.getTagValue("startTime", item);
				String endTime = XML_Parse.getTagValue("endTime", item);
				String weekDays = XML_Parse.getTagValue("weekDays", item);
				
				String turnOn = XML_Parse.getTagValue("TurnOn", item);
				String fanLevel = XML_Parse.getTagValue("WindSpeed", item);
				String baseMode = XML_Parse.getTagValue("BaseMode", item);
				String temp = XML_Parse.getTagValue("SetTemp", item);
				
				
				PreciseTiming preciseTiming = new PreciseTiming();

				// Only non-empty fields are set; missing ones keep whatever a new PreciseTiming
				// holds.
				if (bu.isValidString(startTime))
				{
					preciseTiming.setOpenTime(startTime);
				}

				if (bu.isValidString(endTime))
				{
					preciseTiming.setCloseTime(endTime);
				}

				if (bu.isValidString(weekDays))
				{
					preciseTiming.setWeekDays(weekDays);
				}
				
				if(bu.isValidString(turnOn)){
					preciseTiming.setTurnOn(turnOn);
				}
				
				if(bu.isValidString(fanLevel)){
					preciseTiming.setFanLevel(fanLevel);
				}
				
				if(bu.isValidString(baseMode)){
					preciseTiming.setBaseMode(baseMode);
				}
				
				if(bu.isValidString(temp)){
					preciseTiming.setTemp(temp);
				}

				msg1 = XML_Parse.remainTagValue("item", msg1);

				if (preciseTimingList == null)
				{
					preciseTimingList = new ArrayList<PreciseTiming>();
				}
				preciseTimingList.add(preciseTiming);

			}
			
			// Replaces the whole list, so a timer absent from this reply disappears from Status.
			Status.getInstance().setPreciseTimingList(preciseTimingList);

		}
		else
		{
			// 设备上没有定时了（本机或别的手机删掉的）
			Status.getInstance().setPreciseTimingList(new ArrayList<PreciseTiming>());
		}
		
		
		/*
		 * 下面代码用于输出解析结果
		 * 
		 * */
		tclog.TCLogRunner("d", "解析完成:");
		if(preciseTimingList != null && preciseTimingList.size()>0){
			for(int i=0;i<preciseTimingList.size();i++){
				tclog.TCLogRunner("d", Status.getInstance().getPreciseTimingList().get(i).toString());
			}
		}

		return true;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Both name and value must be non-empty, and quotes are stripped before matching; pairs with
	 * unknown names change nothing but still trigger the range update below.
	 */
	private void setXMPP(String varName, String value)
	{
		BaseUtil bu = BaseUtil.getInstance();
		Status status = Status.getInstance();
		

		if (bu.isValidString(varName) && bu.isValidString(value))
		{

			varName = varName.replace("\"", "");
			value = value.replace("\"", "");

			
			
			if ("TurnOn".equals(varName))
			{
				status.setTurnOn(bu.isOn(value));
				// When the normalized TurnOn value is anything other than on, unanswered messages
				// are cleared and the current mode, temperature and wind speed are saved.
				if (!Comm.ON_OFF.on.toString().equals(bu.isOn(value))){
					//关闭空调时，清除所有未返回信息
					DateAccessUtil.clearOldreturnMessage();
					
					doSaveStatus();
				}
			}else if ("SetTemp".equals(varName))
			{
				// The incoming SetTemp is mapped through Comm.getFtoTemp. Unmapped values and parse
				// errors return -1, which is skipped.
				int x = new XMPPParse().getFtoC_Return(value);
				if (x>=0)
				{
					status.setSetTemp(x + "");
				}
			}else if ("WindSpeed".equals(varName))
			{
				status.setWindSpeed(value);
			}
			else if ("Degree_Half".equals(varName))
			{
				status.setDegree_Half(Comm.ON_OFF.on.toString().equals(value));
			}
			else if ("WindDirection_H".equals(varName))
			{
				status.setWindDirection_H(bu.isOn(value));
			}
			else if ("WindDirection_V".equals(varName))
			{
				status.setWindDirection_V(bu.isOn(value));
			}
			else if ("BaseMode".equals(varName))
			{
				status.setBaseMode(value);
			}
			else if ("Opt_ECO".equals(varName))
			{
				status.setOpt_ECO(bu.isOn(bu.isOn(value)));
			}
			else if ("Opt_healthy".equals(varName))
			{
				status.setOpt_healthy(bu.isOn(value));
			}
			else if ("Opt_antiMildew".equals(varName))
			{
				status.setOpt_antiMildew(bu.isOn(value));
			}
			else if ("Opt_super".equals(varName))
			{
				status.setOpt_super(bu.isOn(value));
			}
			else if ("Opt_display".equals(varName))
			{
				status.setOpt_display(bu.isOn(value));
			}
			else if ("Opt_StereoWind".equals(varName))
			{
				status.setOpt_StereoWind(bu.isOn(value));
			}
			else if ("Opt_heating".equals(varName))
			{
				status.setOpt_heating(bu.isOn(value));
			}
			else if ("Opt_sleepMode".equals(varName))
			{
				status.setOpt_sleepMode(value);
			}
			else if ("HumidityEnable".equals(varName))
			{
				status.setHumidityEnable(bu.isOn(value));
			}
			else if ("CleannessEnable".equals(varName))
			{
				status.setCleannessEnable(bu.isOn(value));
			}
			else if ("Infrared_TurnOn".equals(varName))
			{
				status.setInfrared_TurnOn(bu.isOn(value));
			}
			else if ("Infrared_Direct".equals(varName))
			{
				status.setInfrared_Direct(value);
			}
			else if ("Cleanness".equals(varName))
			{
				status.setCleanness(value);
			}
			else if ("Humidity".equals(varName))
			{
				status.setHumidity(value);
			}
			else if ("OutdoorTemp".equals(varName))
			{
				status.setOutdoorTemp(value);
			}
			else if ("IndoorTemp".equals(varName))
			{
				status.setIndoorTemp(value);
			}
			else if ("ErrorCode".equals(varName))
			{
				status.setErrorCode(value);
			}
			else if ("DeviceName".equals(varName))
			{
				status.setDeviceName(value);
			}
			else if ("Countdown_Timer_On".equals(varName))
			{
				status.setCountdown_Timer_On(value);
			}
			else if ("Countdown_Timer_Off".equals(varName))
			{
				status.setCountdown_Timer_Off(value);
			}
			else if ("BeepEnable".equals(varName))
			{
				status.setBeepEnable(value);
			}else if ("WifiVer".equals(varName))
			{
				status.setWifiVer(value);
			}

			// Runs after every valid pair, not only BaseMode or SetTemp, so the range follows
			// whichever of those arrived last.
			setTempRange(status.getBaseMode());
		}
	}
	

	
	public int getFtoC_Return(String value){
		try
		{
			// A value outside the table or a non-numeric value returns -1.
			Integer x = Comm.getFtoTemp().get(Integer.parseInt(value));
			if(x == null){
				x = -1;
				tclog.TCLogRunner("e",
						"error\uff1a\u540c\u6b65\u6e29\u5ea6\u4e3a\u534e\u6c0f\u5ea6\uff1a "+Integer.parseInt(value));
				// Besides logging, a toast on the last activity tells the user the value could not
				// be converted.
				CommonUnit.toastShow(MActivityManager.getInstance().getLastActivity(),R.string.toast_msg_cannot_translate_F);
			}
			return x;
		} catch (Exception e)
		{
			tclog.TCLogRunner("e", e.getLocalizedMessage());
			return -1;
		}
	}

	private void setTempRange(String baseMode)
	{
		// A blank mode is treated as selfFeel.
		if(!BaseUtil.getInstance().isValidString(baseMode)){
			baseMode = Comm.BaseMode.selfFeel.toString();
		}
		
		String limitTemp = "";
		String floorTemp = "";
		String currentTemp = "";
		
		if (baseMode.equals(Comm.BaseMode.selfFeel.toString()))
		{
			 // In selfFeel the range is the set temperature plus and minus one, clamped at 31 and
			 // 16. So 24 gives 25.0 and 23.0, 31 gives 31.0 and 30.0, and 16 gives 17.0 and 16.0.
			 // With no set temperature, nothing changes.
			 currentTemp = Status.getInstance().getSetTemp();
			/*
			 * 上下限为设定温度±1度，最高温度31度，最低温度16度
			 */
			if (bu.isValidString(currentTemp))
			{
				float currentTempf = Float.parseFloat(currentTemp);
				if(currentTempf >= 31.0f){
					limitTemp= String.valueOf(31.0f);
				}else{
					limitTemp = String.valueOf(currentTempf + 1.0f);
				}
				
				if(currentTempf <= 16f){
					floorTemp = String.valueOf(16f);
				}else{
					floorTemp = String.valueOf(currentTempf - 1.0f);
				}
				Status.getInstance().setLimitTemp(limitTemp);
				Status.getInstance().setFloorTemp(floorTemp);
			}
			
		}
		else if(baseMode.equals(Comm.BaseMode.cool.toString()) || baseMode.equals(Comm.BaseMode.heat.toString())){
			// Cool and heat get the fixed 16.0 to 31.0 range; any other mode keeps the previous
			// limits.
			Status.getInstance().setLimitTemp(String.valueOf(31.0f));
			Status.getInstance().setFloorTemp(String.valueOf(16.0f));
		}
		
	}
	
	
	/*
	 * 保存当前状态值
	 * 
	 * **/
	private void doSaveStatus(){
		// Does nothing without an application context. Temperature and wind speed are saved keyed
		// by the current base mode.
		Context context = SmartAirConditioner.getInstance().getContext();
		if(context != null){
			Status status = Status.getInstance();
			String BaseMode = status.getBaseMode();
			String SetTemp = status.getSetTemp();
			String WindSpeed = status.getWindSpeed(); 
					
			SharedPreUtils.saveBaseMode(context,BaseMode);
			SharedPreUtils.saveSetTemp(context, BaseMode, SetTemp);
			SharedPreUtils.saveWindSpeed(context,BaseMode,WindSpeed);
			
			
			TCLog.getInstance().TCLogRunner("i", "save status: "+BaseMode+" "+SetTemp+" "+WindSpeed);
		}
	}
	
	
	

}
