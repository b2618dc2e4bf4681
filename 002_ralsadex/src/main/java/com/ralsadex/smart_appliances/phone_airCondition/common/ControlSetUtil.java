/*
 * Builds key-to-value maps of the air conditioner settings to apply when it is switched on or off,
 * when its base mode changes, or when the set temperature is adjusted. Each method reads the
 * current indoor temperature or limits from the Status singleton and falls back to per-mode values
 * saved through SharedPreUtils, so the saved mode, wind speed and temperature shape the result.
 * Keys such as SetTemp, BaseMode, WindSpeed and the Opt_ switches hold String values, with
 * temperatures written by String.valueOf, for example "22.5".
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.DateAccessUtil;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.Judge;

import java.util.HashMap;

/**
 * 设置控制逻辑处理
 *         
 */
public class ControlSetUtil {


    /**
     * Builds the map for a power command: "on" yields TurnOn, BaseMode and usually SetTemp, "off"
     * yields only TurnOn, and any other text returns an empty map. A missing indoor temperature
     * counts as 25.0, while text that is not a number makes parseFloat throw
     * NumberFormatException.
     */
    public static HashMap<String, String> getTurnOnMap(Context ct, String openCmd) {
        HashMap<String, String> UIMap = new HashMap<String, String>();
        // 室温
        String indoorTemp = Status.getInstance().getIndoorTemp();
        if (indoorTemp == null) {
            indoorTemp = "25.0";
        }
        float curIndoorTempf = Float.parseFloat(indoorTemp);

        // The mode comes from the last saved base mode, or self-feel when none was saved.
        if (Comm.Switch.on.toString().equals(openCmd)) {
            String baseMode = SharedPreUtils.getBaseMode(ct);
            if (baseMode == null) {
                baseMode = Comm.BaseMode.selfFeel.toString();
            }
            if (Comm.BaseMode.selfFeel.toString().equals(baseMode)) { // 自感知模式
                float setTemp = 0f;
                // Self-feel target: outside 20 to 26 use 23, inside it go 2 below the room, so
                // 24.5 gives 22.5 and 27 gives 23.0; the two branches cover every number, so the
                // starting 0 survives only for NaN.
                if (curIndoorTempf >= 26 || curIndoorTempf < 20) {
                    setTemp = 23;
                } else if (curIndoorTempf >= 20 && curIndoorTempf < 26) {
                    setTemp = curIndoorTempf - 2;
                }

                UIMap.put("SetTemp", String.valueOf(setTemp));
            } else if (Comm.BaseMode.dehumi.toString().equals(baseMode)) { // 除湿
                UIMap.put("SetTemp", String.valueOf(curIndoorTempf - 2));
            } else if (Comm.BaseMode.fan.toString().equals(baseMode)) { // 送风
                UIMap.put("SetTemp", String.valueOf(curIndoorTempf));
            } else if (Comm.BaseMode.cool.toString().equals(baseMode) || Comm.BaseMode.heat.toString().equals(baseMode)) { // 制冷、制热
                // Cool and heat reuse the temperature last saved for that mode, which defaults to
                // "23.0"; a mode outside the five listed gets no SetTemp key.
                UIMap.put("SetTemp", SharedPreUtils.getSetTemp(ct, baseMode));
            }
            UIMap.put("BaseMode", baseMode);
            UIMap.put("TurnOn", openCmd);

        } else if (Comm.Switch.off.toString().equals(openCmd)) {
            UIMap.put("TurnOn", openCmd);
        }

        return UIMap;
    }

    /**
     * 设置模式
     *
     * @param ct       上下文
     * @param baseMode 模式
     * @return
     */
    public static HashMap<String, String> getBaseModeMap(Context ct, String baseMode) {
        // Each mode sets its own WindSpeed, SetTemp and Opt_heating, then every path resets super,
        // sleep, ECO and healthy to off; an unrecognised mode gets only those common keys plus
        // BaseMode.
        HashMap<String, String> UIMap = new HashMap<String, String>();
        // 室温
        String cutrr = Status.getInstance().getIndoorTemp();
        if (cutrr == null) {
            cutrr = "25.0";
        }

        float curIndoorTempf = Float.parseFloat(cutrr);

        if (Comm.BaseMode.selfFeel.toString().equals(baseMode)) { // 自感知模式
            UIMap.put("WindSpeed", SharedPreUtils.getWindSpeed(ct,
                    Comm.BaseMode.selfFeel.toString()));

            // Same self-feel rule as getTurnOnMap: 23 outside 20 to 26, otherwise room minus 2, so
            // a missing room value read as 25.0 gives 23.0.
            float setTemp = 0f;
            if (curIndoorTempf >= 26 || curIndoorTempf < 20) {
                setTemp = 23;
            } else if (curIndoorTempf >= 20 && curIndoorTempf < 26) {
                setTemp = curIndoorTempf - 2;
            }
            UIMap.put("SetTemp", String.valueOf(setTemp));
            UIMap.put("Opt_heating", Comm.Switch.off.toString());
        } else if (Comm.BaseMode.dehumi.toString().equals(baseMode)) { // 除湿

            UIMap.put("WindSpeed",
                    SharedPreUtils.getWindSpeed(ct, Comm.BaseMode.dehumi.toString()));
            UIMap.put("SetTemp", String.valueOf(curIndoorTempf - 2));
            UIMap.put("Opt_heating", Comm.Switch.off.toString());

        } else if (Comm.BaseMode.fan.toString().equals(baseMode)) { // 送风

            // 改变风速--------------------------
            UIMap.put("WindSpeed", Comm.WindSpeed.High.toString());
            // Fan mode ignores any saved wind speed and always uses High, with the set temperature
            // equal to the room temperature.
            UIMap.put("SetTemp", String.valueOf(curIndoorTempf));
            UIMap.put("Opt_heating", Comm.Switch.off.toString());

        } else if (Comm.BaseMode.cool.toString().equals(baseMode)) { // 制冷

            UIMap.put("WindSpeed",
                    SharedPreUtils.getWindSpeed(ct, Comm.BaseMode.cool.toString()));
            UIMap.put("SetTemp",
                    SharedPreUtils.getSetTemp(ct, Comm.BaseMode.cool.toString()));
            UIMap.put("Opt_heating", Comm.Switch.off.toString());

        } else if (Comm.BaseMode.heat.toString().equals(baseMode)) { // 制热

            UIMap.put("WindSpeed",
                    SharedPreUtils.getWindSpeed(ct, Comm.BaseMode.heat.toString()));
            UIMap.put("SetTemp",
                    SharedPreUtils.getSetTemp(ct, Comm.BaseMode.heat.toString()));
            // Heating is the only mode that switches Opt_heating on.
            UIMap.put("Opt_heating", Comm.Switch.on.toString());

        }
     
        UIMap.put("BaseMode", baseMode);
        UIMap.put("Opt_super", Comm.Switch.off.toString());
	 
        UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
        UIMap.put("Opt_ECO", Comm.Switch.off.toString());
        UIMap.put("Opt_healthy", Comm.Switch.off.toString());

        // 睡眠值处理
        UIMap = DateAccessUtil.doSleepValue(UIMap);

        // The map returned is the one produced by doSleepValue, not necessarily the instance
        // filled above.
        return UIMap;
    }

    /**
     * 调整设置温度
     */
    public static HashMap<String, String> getSetTempMap(Context ct, Float temp) {
        // SetTemp is set only when Judge reports the temperature both adjustable for the current
        // status and within range; otherwise a toast is shown and an empty map returned. temp is a
        // boxed Float, so a null argument fails on unboxing.
        HashMap<String, String> UIMap = new HashMap<String, String>();
        boolean isTemp = Judge.getInstance()
                .isTempAdjustable(Status.getInstance());
        boolean isTempRang = Judge.getInstance().isTemRangeWithin();
        if (isTemp && isTempRang) {

            // Clamps to the limit and floor held by Status; a limit of "30" turns 32 into 30.0.
            // The floor check runs second, so if the floor were above the limit the floor would
            // win.
            if (temp >= Float.parseFloat(Status.getInstance().getLimitTemp())) {
                temp = Float.parseFloat(Status.getInstance().getLimitTemp());
            }
            if (temp <= Float.parseFloat(Status.getInstance().getFloorTemp())) {
                temp = Float.parseFloat(Status.getInstance().getFloorTemp());
            }

            UIMap.put("SetTemp",
                    String.valueOf(temp));

            UIMap.put("Opt_super", Comm.Switch.off.toString());

            // The result is whatever getDegree_Half builds from this map.
            UIMap = BaseUtil.getInstance().getDegree_Half(UIMap);
        } else {
            CommonUnit.toastShow(ct,
                    ct.getResources().getString(R.string.tips_control_segmentcritirial));
        }

        return UIMap;
    }

}
