/*
 * Holds the numeric and boolean codes that SmartHome passes to the power-strip and air-conditioner
 * controllers: socket numbers, on/off flags, temperature step direction and size, fan speed
 * levels, operating modes, status request types and power states.
 */
package com.ralsadex.common.define;

public class SmartHomeConst {
    /*************命令常量定义******************/
    public static final int 			POWER_PORT_1 = 0x01;					//插座一编号
    /**
     * Ports 1 to 4 are passed unchanged as the Powerinterface argument, so DEVICE_TWO_* commands
     * reach socket 0x02.
     */
    public static final int 			POWER_PORT_2 = 0x02;					//插座二编号
    public static final int 			POWER_PORT_3 = 0x03;					//插座三编号
    public static final int 			POWER_PORT_4 = 0x04;					//插座四编号
    public static final boolean 		POWER_OPEN = true;						//功率控制常量
    public static final boolean 		POWER_CLOSE = false;					//功率控制常量
    public static final boolean 		AIR_OPEN = true;						//空调开关机
    public static final boolean 		AIR_CLOSE = false;						//空调开关机
    /**
     * The direction of a relative temperature change travels in this flag (1 lowers, 0 raises),
     * matching the Type note on setAirconditionerChange.
     */
    public static final int 			TEMP_SET_SUB = 0x01;					//降低温度标志
    public static final int 			TEMP_SET_ADD = 0x00;					//增加温度标志
    public static final int 			TEMP_SUB_L = -2;						//低度降温
    public static final int 			TEMP_SUB_M = -4;						//中度降温
    public static final int 			TEMP_SUB_H = -6;						//高度降温
    /**
     * SmartHome uses the positive TEMP_ADD_* values as the step size for both raising and
     * lowering, since TEMP_SET_ADD or TEMP_SET_SUB already carries the sign.
     */
    public static final int 			TEMP_ADD_L = 2;							//低度升温
    public static final int 			TEMP_ADD_M = 4;							//中度升温
    public static final int 			TEMP_ADD_H = 6;							//高度升温
    public static final int 			FAN_SET_L = 0;							//风速低档
    public static final int 			FAN_SET_M = 1;							//风速中档
    public static final int 			FAN_SET_H = 2;							//风速高档
    /**
     * Mode codes run 0 to 4 and are passed straight to setAirconditionerModel.
     */
    public static final int 			AIR_MOD_AUTO = 0;						//自动模式
    public static final int 			AIR_MOD_DRY =1;							//除湿模式
    public static final int 			AIR_MOD_BLOW =2;						//送风模式
    public static final int 			AIR_MOD_HEAT =3;						//制热模式
    public static final int 			AIR_MOD_COOL =4;						//制冷模式
    public static final int 			AIR_REQ_ACTUAL_ON_OFF = 0;				//请求空调开关机状态
    public static final int 			AIR_REQ_ACTUAL_TEMP_SET = 1;			//请求空调设置温度
    public static final int 			AIR_REQ_ACTUAL_TEMP_ROOM = 2;			//请求空调房间温度
    public static final int 			AIR_REQ_ACTUAL_TEMP_MODEL = 3;			//请求空调模式设置
    public static final int 			AIR_REQ_ACTUAL_FAN_STATE = 4;			//请求空调风速设置
    public static final int 			AIR_STATE_ON = 1;						//功率运行状态
    public static final int 			AIR_STATE_OFF = 0;						//功率断电状态
}
