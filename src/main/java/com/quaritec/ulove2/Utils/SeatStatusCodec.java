/*
 * Builds a 13-byte status packet from settings given as binary-digit strings. Every setter parses
 * its strings with Byte.parseByte, shifts the results into bit fields of one byte of statusBytes,
 * ORs that with the byte's earlier content, and passes each argument string to
 * SharePref.set_status under a key. buildPacket puts 0xC0 in byte 0 and fills bytes 1 to 10. On
 * the first run, when get_param_written_bool is false, it uses built-in defaults; later it uses
 * the strings read back with get_status. It closes with an XOR checksum in byte 12.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;

import java.util.Arrays;

public class SeatStatusCodec {
    private Context context;
    /**
     * Byte 0 is the header, bytes 1 to 10 get one setter each, byte 11 is never written here and
     * stays zero, and byte 12 is the checksum. buildPacket returns this same public array, so an
     * earlier result sees later changes.
     */
    public byte[] statusBytes = new byte[13];
    /**
     * Default arguments for buildPacket. Two-digit strings parse in radix 2 to 0 through 3 ("10"
     * gives 2, "11" gives 3), and one-digit strings parse to 0 or 1. Several names hold the same
     * value.
     */
    public String
            codeZero1 = "00",
            codeOne1 = "01", codeOne2 = "01", codeTwo1 = "10", bitZero1 = "0", codeOne3 = "01", codeTwo2 = "10", codeThree1 = "11",
            codeOne4 = "01", codeTwo3 = "10", codeThree2 = "11",
            codeZero2 = "00", codeOne5 = "01", codeTwo4 = "10", bitZero2 = "0",
            bitOne1 = "1", bitZero3 = "0", bitOne2 = "1",
            codeOne6 = "01", codeTwo5 = "10", bitZero4 = "0", bitZero5 = "0",
            codeZero3 = "00", codeOne7 = "01", codeTwo6 = "10", codeThree3 = "11";

    public SeatStatusCodec(Context context) {
        this.context = context;
        Arrays.fill(statusBytes, (byte) 0);
    }
    public void setRollingByte(String rollfront, String rolltype, String thighair, String lwarmair, String lowarmair){
        // The old byte is saved because the new fields are ORed onto it, so a bit set by any
        // earlier call stays set: a call can add bits but never clear them.
        Byte temBt = statusBytes[1];
        // With the defaults "10","11","01","01","01": 2<<6=128, 3<<4=48, 1<<2=4, 1<<1=2 and 1 make
        // 183, which the byte cast stores as -73 (0xB7). Each string must fit its slot's width or
        // it spills into the neighbouring field.
        statusBytes[1] = (byte)(Byte.parseByte(rollfront,2)<<6|Byte.parseByte(rolltype,2)<<4|Byte.parseByte(thighair,2)<<2|Byte.parseByte(lwarmair,2)<<1|Byte.parseByte(lowarmair,2));
        statusBytes[1] = (byte)(statusBytes[1] | temBt.byteValue());
        // The argument strings are stored rather than the packed byte, which lets buildPacket's
        // second branch feed them straight back into this setter.
        SharePref.set_status(context,"rolling",rollfront);
        SharePref.set_status(context,"type",rolltype);
        SharePref.set_status(context,"thigh_air",thighair);
        SharePref.set_status(context,"lower_arm_air",lwarmair);
        SharePref.set_status(context,"upper_arm_air",lowarmair);
    }
    public void setThighByte(String thighwidth, String length, String extend, String ThreeStrength, String tapNum){
        Byte temBt = statusBytes[3];
      // Only ThreeStrength is parsed as a decimal number: the "11" that buildPacket passes gives
      // 11, shifted to 22.
      statusBytes[3] = (byte)(Byte.parseByte(thighwidth,2)<<6|Byte.parseByte(length,2)<<5|Byte.parseByte(extend,2)<<4|Byte.parseByte(ThreeStrength,10)<<1|Byte.parseByte(tapNum,2));
      statusBytes[3] = (byte)(statusBytes[3] | temBt.byteValue());
        SharePref.set_status(context,"thigh_air_strength",thighwidth);
        SharePref.set_status(context,"arm_air_strength",length);
        SharePref.set_status(context,"shoulder_air_strength",extend);
        SharePref.set_status(context,"shoulder_3d_strength",ThreeStrength);
        SharePref.set_status(context,"foot_heater",tapNum);
    }
    public void setPinchingByte(String big, String speed, String auto, String pinching){
      Byte temBt = statusBytes[6];
      // big is decimal and the byte cast keeps only the low 8 bits, so the default "11" gives
      // 11<<5 = 352, which is kept as 96.
      statusBytes[6] = (byte)(Byte.parseByte(big,10)<<5|Byte.parseByte(speed,2)<<3|Byte.parseByte(auto,2)<<1|Byte.parseByte(pinching,2));
      statusBytes[6] = (byte)(statusBytes[6] | temBt.byteValue());
        SharePref.set_status(context,"pinching_3d_shoulder_strength", String.valueOf(big));
        SharePref.set_status(context,"pinching_speed",speed);
        SharePref.set_status(context,"pinching_duration",auto);
        SharePref.set_status(context,"pinching",pinching);
    }
    public void setAutoButtByte(String speed, String autolength, String autoShort,String autoStrength){
      Byte temBt = statusBytes[8];
      // autolength is parsed in radix 2. "11"<<4 is 48, which stays below bit 7, where speed sits.
      statusBytes[8] = (byte)(Byte.parseByte(speed,2)<<7|Byte.parseByte(autolength,2)<<4|Byte.parseByte(autoShort,2)<<3|Byte.parseByte(autoStrength,2));
      statusBytes[8] = (byte)(statusBytes[8] | temBt.byteValue());
        SharePref.set_status(context,"vendor_mode",speed);
        SharePref.set_status(context,"auto_butt_3d_strength",autolength);
        SharePref.set_status(context,"auto_air_strength",autoShort);
        SharePref.set_status(context,"auto_back_warm_air",autoStrength);
    }
    public void setAutoVibrationByte(String frequency, String speed, String autoair){
      Byte temBt = statusBytes[7];
      statusBytes[7] = (byte)(Byte.parseByte(frequency,2)<<6|Byte.parseByte(speed,2)<<2|Byte.parseByte(autoair,2));
      statusBytes[7] = (byte)(statusBytes[7] | temBt.byteValue());
        SharePref.set_status(context,"auto_vibration",frequency);
        SharePref.set_status(context,"auto_foot_speed",speed);
        SharePref.set_status(context,"pinching_back_warm_air",autoair);
    }
    public void setVibrationByte(String distance, String width, String length, String frequency){
      Byte temBt = statusBytes[2];
      // None of these arguments reaches bit 0, so that bit keeps whatever the byte already held.
      statusBytes[2] = (byte)(Byte.parseByte(distance,2)<<6|Byte.parseByte(width,2)<<4|Byte.parseByte(length,2)<<2|Byte.parseByte(frequency,2)<<1);
      statusBytes[2] = (byte)(statusBytes[2] | temBt.byteValue());
        SharePref.set_status(context,"vibration",distance);
        SharePref.set_status(context,"foot",width);
        SharePref.set_status(context,"width",length);
        SharePref.set_status(context,"speed",frequency);
    }
    public void setKneadByte(String width, String length, String frequency, String thighFg){
      Byte temBt = statusBytes[4];
      statusBytes[4] = (byte)(Byte.parseByte(width,2)<<7|Byte.parseByte(length,2)<<4|Byte.parseByte(frequency,2)<<2|Byte.parseByte(thighFg,2));
      statusBytes[4] = (byte)(statusBytes[4] | temBt.byteValue());
        SharePref.set_status(context,"knead_direction",width);
        SharePref.set_status(context,"lumbar_3d_strength",length);
        SharePref.set_status(context,"back_warm_air",frequency);
        SharePref.set_status(context,"calf_speed",thighFg);
    }
    public void setAutoShoulderByte(String lumbar3dAutoStrength, String shoulder3dAutoStrength){
        Byte temBt = statusBytes[9];
        // Both values are decimal: buildPacket's "11","11" give 352 | 44 = 364, which the byte
        // cast keeps as 108.
        statusBytes[9] = (byte) (Byte.parseByte(lumbar3dAutoStrength,10)<<5 | Byte.parseByte(shoulder3dAutoStrength,10)<<2);
        statusBytes[9] = (byte) (statusBytes[9] | temBt.byteValue());
        SharePref.set_status(context,"auto_shoulder_3d_strength",lumbar3dAutoStrength);
        SharePref.set_status(context,"auto_lumbar_3d_strength",shoulder3dAutoStrength);
    }
    public void setLanguageByte(String footTouch, String extendRecover, String seatReclinePlay){
        Byte temBt = statusBytes[5];
        statusBytes[5] = (byte) (Byte.parseByte(footTouch,10)<<5|Byte.parseByte(extendRecover,2)<<1|Byte.parseByte(seatReclinePlay,2));
        statusBytes[5] = (byte) (statusBytes[5] | temBt.byteValue());
        SharePref.set_status(context,"lumbar_3d_strength",footTouch);
        SharePref.set_status(context,"language",extendRecover);
        SharePref.set_status(context,"work_mode",seatReclinePlay);
    }

    public void setSeatRollByte(String seatrollfb, String seatroll, String seatrollknead) {
        Byte temBt = statusBytes[10];
        statusBytes[10] = (byte) (Byte.parseByte(seatrollfb,2) << 2 | Byte.parseByte(seatroll,2) << 1 | Byte.parseByte(seatrollknead,2));
        statusBytes[10] = (byte) (statusBytes[10] | temBt.byteValue());
        SharePref.set_status(context,"seatroll_frontback",seatrollfb);
        SharePref.set_status(context,"seatroll_roll",seatroll);
        SharePref.set_status(context,"seatroll_knead",seatrollknead);
    }

    /**
     * Each call rewrites bytes 0 and 12 and re-runs every setter. Because the setters OR into the
     * existing bytes, repeated calls on one instance can only keep or add bits in bytes 1 to 10.
     */
    public byte[] buildPacket(){
        statusBytes[0] = (byte)0xC0;
        // First run: the defaults are packed and, through the setters, handed to set_status.
        // Setting the flag then sends later calls to the else branch, which rebuilds the packet
        // from those stored strings.
        if(!SharePref.get_param_written_bool(context)){
            setRollingByte( codeTwo1,codeThree1,codeOne1,codeOne1,codeOne1);
            setVibrationByte(codeThree2,codeThree2,codeThree2,codeThree2);
            setThighByte(codeOne4,codeOne4,codeOne4,"11",codeOne1);
            setKneadByte(bitZero3,"11",codeOne4,codeThree2);
            setLanguageByte("11",bitZero4,bitZero5);
            setPinchingByte("11",codeOne4,codeTwo5,codeZero1);
            setAutoVibrationByte(codeOne1,codeOne1,codeOne4);
            setAutoButtByte(codeZero1,"11",codeOne4,codeOne7);
            setAutoShoulderByte("11","11");
            setSeatRollByte(bitZero4,codeOne1,codeOne1);
            SharePref.set_param_written_bool(context,true);
        }else {
            // Any value read back that isn't a number in the setter's radix makes Byte.parseByte
            // throw NumberFormatException.
            setRollingByte( SharePref.get_status(context,"rolling"),SharePref.get_status(context,"type"),SharePref.get_status(context,"thigh_air"),SharePref.get_status(context,"lower_arm_air"),SharePref.get_status(context,"upper_arm_air"));
            setVibrationByte(SharePref.get_status(context,"vibration"),SharePref.get_status(context,"foot"),SharePref.get_status(context,"width"),SharePref.get_status(context,"speed"));
            // In both branches, ThreeStrength here, the second argument of setKneadByte, the first
            // of setLanguageByte, and both of setAutoShoulderByte are the literal "11" rather than
            // stored values.
            setThighByte(SharePref.get_status(context,"thigh_air_strength"),SharePref.get_status(context,"arm_air_strength"),SharePref.get_status(context,"shoulder_air_strength"),"11",SharePref.get_status(context,"foot_heater"));
            setKneadByte(SharePref.get_status(context,"knead_direction"),"11", SharePref.get_status(context,"back_warm_air"),SharePref.get_status(context,"calf_speed"));
            setLanguageByte("11",SharePref.get_status(context,"language"), SharePref.get_status(context,"work_mode"));
            setPinchingByte(SharePref.get_status(context,"pinching_3d_shoulder_strength"),SharePref.get_status(context,"pinching_speed"), SharePref.get_status(context,"pinching_duration"),SharePref.get_status(context,"pinching"));
            setAutoVibrationByte(SharePref.get_status(context,"auto_vibration"),SharePref.get_status(context,"auto_foot_speed"),SharePref.get_status(context,"pinching_back_warm_air"));
            setAutoButtByte(SharePref.get_status(context,"vendor_mode"),SharePref.get_status(context,"auto_butt_3d_strength"),SharePref.get_status(context,"auto_air_strength"), SharePref.get_status(context,"01"));
            setAutoShoulderByte("11","11");
            setSeatRollByte(SharePref.get_status(context,"seatroll_frontback"),SharePref.get_status(context,"seatroll_roll"), SharePref.get_status(context,"seatroll_knead"));
        }
        // last byte is the XOR checksum of bytes 0..11
        statusBytes[12] = statusBytes[0];
        // Byte 0 seeds the value, so the loop starts at 1. Once byte 12 is set, the XOR of all 13
        // bytes is zero.
        for(int i=1;i<12;i++){
            statusBytes[12] ^= statusBytes[i];
        }
        return statusBytes;
    }
}
