/*
 * Builds the byte frames the app hands to TcpClient: fixed-layout frames for single device
 * actions, and timed-event frames that sendZwave assembles from a header, a day or week schedule
 * block and a series of command chunks. Every fixed frame starts with 0x01, carries its total
 * length minus two in byte 1, and ends with the checksum from getCheckNum over the bytes in
 * between. The chunk builders (geton, getoff, getbr, getrun, getcolor5, getcolor2) return pieces
 * without a checksum whose first byte is their own length minus one, so they can simply be
 * concatenated. Most frame builders assign a new array to the shared static data field before
 * filling it.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Time;

import com.lorralix.easyhome.bean.ZwaveEventInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.ZwaveEventsDao;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZwaveSendDataUtils {
	/**
	 * Each frame builder assigns a fresh array here, fills it and returns it, so an array already
	 * returned stays intact when a later call replaces the field.
	 */
	static byte[]data;
	/**
	 * 发送打开Zwave协议命令
	 */
	public static byte[] open_zwave(int fun) {
		data=new byte[7];
		data[0]=0x01;
		data[1]=0x05;
		data[2]=(byte)0x00;
		data[3]=(byte)0x4a;
		data[4]=(byte) 0x81;
		data[5]=(byte)fun;
		data[6]=getCheckNum(data);
		return data;
	}

	/**
	 * Same seven-byte layout and command byte 0x4a as open_zwave, with byte 4 fixed at 0x05 and
	 * byte 5 at zero instead of 0x81 and the caller's value.
	 */
	public static byte[] close_Zwave() {
		data=new byte[7];
		data[0]=0x01;
		data[1]=0x05;
		data[2]=(byte)0x00;
		data[3]=(byte)0x4a;
		
		data[4]=(byte) 0x05;
		data[5]=0x00;
		data[6]=getCheckNum(data);
		return data;
	}

	/**
	 * Eight-byte frame under command byte 0x3f; RF_ID and fun are each cut to their low byte, so
	 * RF_ID 0x115 is sent as 0x15.
	 */
	public static byte[] zwave_in(int RF_ID,int fun) {
		data = new byte[8];
        data[0] = 0x01;
        data[1] = 0x06;
        data[2] = 0x00;
        data[3] = 0x3f;
        data[4] = (byte)0x81;
        data[5] = (byte) (RF_ID);//0x15
        data[6] = (byte)fun;
        data[7] = getCheckNum(data);
        return data;
	}

	/**
	 * Produces exactly the bytes zwave_in produces for the same arguments; only the call site
	 * tells them apart.
	 */
	public static byte[] zwave_quit(int RF_ID,int fun) {
		data = new byte[8];
        data[0] = 0x01;
        data[1] = 0x06;
        data[2] = 0x00;
        data[3] = 0x3f;
        data[4] = (byte)0x81;
        data[5] = (byte) (RF_ID);//0x14
        data[6] = (byte)fun;
        data[7] = getCheckNum(data);
        return data;
	}

	/**
	 * Six-byte frame with the node value in byte 4. Worked checksum for RF_ID 0x05: 0xff ^ 0x04 ^
	 * 0x00 ^ 0x42 ^ 0x05 = 0xbc, stored in byte 5.
	 */
	public static byte[] zwave_reset(int RF_ID) {
		data = new byte[6];
        data[0] = 0x01;
        data[1] = 0x04;
        data[2] = 0x00;
        data[3] = 0x42;
        data[4] = (byte) RF_ID;
        data[5] = getCheckNum(data);
        return data;
	}


	/**
	 * Builds the 11-byte 0x13 frame addressed to RF_ID with fixed payload bytes before 0x25, seq
	 * and the checksum.
	 */
	public static byte[] read_br(int RF_ID, int seq, int i) {
		data = new byte[11];
        data[0] = 0x01;
        data[1] = 0x09;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) (RF_ID);//0x1e
        data[5] = 0x02;
        data[6] = 0x26;
        data[7] = 0x02;
        data[8] = 0x25;
        data[9] = (byte) seq;//0x07
        data[10] = getCheckNum(data);
        return data;
	}

	/**
	 * Takes no input, so its six bytes, checksum included, are the same on every call.
	 */
	public static byte[] zwave_scanDevice() {
		data = new byte[6];
        data[0] = 0x01;
        data[1] = 0x04;
        data[2] = 0x00;
        data[3] = (byte) 0xf1;
        data[4] = 0x00;
        data[5] = getCheckNum(data);
        return data;
	}

	/**
	 * Twelve-byte frame whose byte 5 counts the three payload bytes that follow (0x20, 0x01,
	 * value); the value is 0xff here, and the same payload appears as the geton chunk.
	 */
	public static byte[] send_on(int gp, int seq) {
		data = new byte[12];
        data[0] = 0x01;
        data[1] = 0x0a;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x8f
        data[5] = 0x03;
        data[6] = 0x20;
        data[7] = 0x01;
        data[8] = (byte) 0xff;
        data[9] = 0x25;
        data[10] = (byte) seq;//0x07
        data[11] = getCheckNum(data);

        return data;
	}

	/**
	 * Identical to send_on except the value byte 8 is 0x00, matching the getoff chunk.
	 */
	public static byte[] send_off(int gp, int seq) {
		data = new byte[12];
        data[0] = 0x01;
        data[1] = 0x0a;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x8f
        data[5] = 0x03;
        data[6] = 0x20;
        data[7] = 0x01;
        data[8] = 0x00;
        data[9] = 0x25;
        data[10] = (byte) seq;//0x07
        data[11] = getCheckNum(data);

        return data;
	}

	/**
	 * br is written raw into byte 8 after a byte cast, so the caller must already have scaled it;
	 * unlike getbr, no percent conversion or clamping happens here.
	 */
	public static byte[] send_br(int gp, int seq, int br) {
		data = new byte[13];
        data[0] = 0x01;
        data[1] = 0x0b;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x8f
        data[5] = 0x04;
        data[6] = 0x26;
        data[7] = 0x01;
        data[8] = (byte) br;//0x10
        data[9] = (byte) 0xff;
        data[10] = 0x25;
        data[11] = (byte) seq;//0x07
        data[12] = getCheckNum(data);
        return data;
	}

	/**
	 * 23-byte frame whose payload (byte 5 says 14 bytes) holds five index/value pairs 0 to 4
	 * carrying r, g, b, w and br in that order; each value keeps only its low eight bits.
	 */
	public static byte[] send_color(int gp, int seq, int r, int g, int b,
                                    int w, int br) {
		data = new byte[23];
        data[0] = 0x01;
        data[1] = 0x15;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x2f
        data[5] = 0x0e;
        data[6] = 0x33;
        data[7] = 0x05;
        data[8] = 0x05;
        data[9] = 0x00;
        data[10] = (byte) r;//0xff
        data[11] = 0x01;
        data[12] = (byte) g;//0x80
        data[13] = 0x02;
        data[14] = (byte) b;//0x1a
        data[15] = 0x03;
        data[16] = (byte) w;//0xf2
        data[17] = 0x04;
        data[18] = (byte) br;//0x11
        data[19] = (byte) 0xff;
        data[20] = 0x25;
        data[21] = (byte) seq;//0x07
        data[22] = getCheckNum(data);
        return data;
	}

	/**
	 * Same pair layout as send_color with only two pairs, index 0 for br and index 1 for ct, so
	 * byte 5 drops to 8 and the frame to 17 bytes.
	 */
	public static byte[] send_cct(int gp, int seq, int br, int ct) {
		data = new byte[17];
        data[0] = 0x01;
        data[1] = 0x0F;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x12
        data[5] = 0x08;
        data[6] = 0x33;
        data[7] = 0x05;
        data[8] = 0x02;
        data[9] = 0x00;
        data[10] = (byte) br;//0x20
        data[11] = 0x01;
        data[12] = (byte) ct;//0x20
        data[13] = (byte) 0xff;
        data[14] = 0x25;
        data[15] = (byte) seq;//0x07
        data[16] = getCheckNum(data);
        return data;
	}

	/**
	 * start_run and start_runSpeed are identical except for byte 8 (0x05 here, 0x06 there); index
	 * is the only varying payload value.
	 */
	public static byte[] start_run(int gp, int seq, int index) {
		data = new byte[15];
        data[0] = 0x01;
        data[1] = 0x0D;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x2f
        data[5] = 0x06;
        data[6] = 0x70;
        data[7] = 0x04;
        data[8] = 0x05;
        data[9] = 0x01;
        data[10] = (byte) index;//0x2c
        data[11] = (byte) 0xff;
        data[12] = 0x25;
        data[13] = (byte) seq;//0x07
        data[14] = getCheckNum(data);
        return data;
	}

	/**
	 * See start_run; only byte 8 differs.
	 */
	public static byte[] start_runSpeed(int gp, int seq, int index) {
		data = new byte[15];
        data[0] = 0x01;
        data[1] = 0x0D;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x2f
        data[5] = 0x06;
        data[6] = 0x70;
        data[7] = 0x04;
        data[8] = 0x06;
        data[9] = 0x01;
        data[10] = (byte) index;//0x2c
        data[11] = (byte) 0xff;
        data[12] = 0x25;
        data[13] = (byte) seq;//0x07
        data[14] = getCheckNum(data);
        return data;
	}

	/**
	 * Same 15-byte shape as start_run, but the payload equals the getrun chunk with index 0x00,
	 * leaving seq as the only varying byte.
	 */
	public static byte[] stop_run(int gp, int seq) {
		data = new byte[15];
        data[0] = 0x01;
        data[1] = 0x0D;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x2f
        data[5] = 0x06;
        data[6] = 0x33;
        data[7] = 0x05;
        data[8] = 0x01;
        data[9] = 0x08;
        data[10] = 0x00;
        data[11] = (byte) 0xff;
        data[12] = 0x25;
        data[13] = (byte) seq;//0x07
        data[14] = getCheckNum(data);
        return data;
	}

	/**
	 * index goes in byte 8 and bytes 9 to 11 are zero; as in every 0x13 frame here, 0x25 and seq
	 * sit just before the checksum.
	 */
	public static byte[] save_scene(int gp, int seq, int index) {
		data = new byte[15];
        data[0] = 0x01;
        data[1] = 0x0D;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x2f
        data[5] = 0x06;
        data[6] = 0x2c;
        data[7] = 0x01;
        data[8] = (byte) index;//0x22
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x25;
        data[13] = (byte) seq;//0x2a
        data[14] = getCheckNum(data);
        return data;
	}

	public static byte[] use_scene(int gp, int seq, int index) {
		data = new byte[13];
        data[0] = 0x01;
        data[1] = 0x0B;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x0b
        data[5] = 0x04;
        data[6] = 0x2b;
        data[7] = 0x01;
        data[8] = (byte) index;//0x04
        data[9] = 0x00;
        data[10] = 0x25;
        data[11] = (byte) seq;//0x2a
        data[12] = getCheckNum(data);
        return data;
	}

	/**
	 * bind and unbind differ only in byte 7 (0x01 versus 0x04); gp1 addresses the frame and gp2 is
	 * carried as data after index.
	 */
	public static byte[] bind(int gp1, int gp2, int index, int seq) {
		data = new byte[13];
        data[0] = 0x01;
        data[1] = 0x0B;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp1;//0x0b
        data[5] = 0x04;
        data[6] = (byte) 0x85;
        data[7] = 0x01;
        data[8] = (byte) index;
        data[9] = (byte) gp2;
        data[10] = 0x25;
        data[11] = (byte) seq;//0x2a
        data[12] = getCheckNum(data);
        return data;
	}

	/**
	 * Byte 7 is 0x04 here; otherwise laid out exactly as bind.
	 */
	public static byte[] unbind(int gp1, int gp2, int index, int seq) {
		data = new byte[13];
        data[0] = 0x01;
        data[1] = 0x0B;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp1;//0x0b
        data[5] = 0x04;
        data[6] = (byte) 0x85;
        data[7] = 0x04;
        data[8] = (byte) index;
        data[9] = (byte) gp2;
        data[10] = 0x25;
        data[11] = (byte) seq;//0x2a
        data[12] = getCheckNum(data);
        return data;
	}

	/**
	 * Byte 5 is 3 rather than 4 because no second device value follows index.
	 */
	public static byte[] readbind(int gp, int index, int seq) {
		data = new byte[12];
        data[0] = 0x01;
        data[1] = 0x0A;
        data[2] = 0x00;
        data[3] = 0x13;
        data[4] = (byte) gp;//0x0b
        data[5] = 0x03;
        data[6] = (byte) 0x85;
        data[7] = 0x02;
        data[8] = (byte) index;
        data[9] = 0x25;
        data[10] = (byte) seq;//0x2a
        data[11] = getCheckNum(data);
        return data;
	}
	
	public static byte[] setTime() {
		Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		int hours=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		int second=calendar.get(Calendar.SECOND);
		data=new byte[12];
		data[0]=0x01;
		data[1]=0x0a;
		data[2]=0x00;
		data[3]=(byte)0xf2;
		data[4]=0x01;
		data[5]=0x05;
		// The year is sent as its offset from 2000 so it fits in one byte.
		data[6]=(byte) (year-2000);
		// Calendar.MONTH is zero-based, so one is added to send 1 to 12.
		data[7]=(byte) (month+1);
		data[8]=(byte) day;
		data[9]=(byte) hours;
		data[10]=(byte) minute;
		// The minute fills index 10, leaving index 11 for the checksum.
		data[11]=getCheckNum(data);
		
		return data;
	}
	/**
	 * Builds a 19-byte chunk (first byte 0x12 = length minus one, byte 3 = 14 payload bytes) with
	 * pairs 0 and 1 holding the white value and its complement and pairs 2 to 4 holding red, green
	 * and blue taken from the packed color.
	 */
	public static byte[] getcolor5(int seq,int i, int color){

        // Percent to 0..255, e.g. i = 50 gives 127.5 truncated to 127 and b = 128; values of i
        // above 100 give numbers over 255 that the byte cast wraps.
        int w=(int) (((float)i / (float)100) *255 );
        int b=255-w;
        byte[] bs=new byte[]{0x12,0x13,(byte) seq,0x0e,0x33,0x05,0x05,0x00,
                (byte)w,
                0x01,(byte)b,
                0x02,(byte)Color.red(color),
                0x03,(byte)Color.green(color),
                0x04,(byte)Color.blue(color),
                (byte)0xff,0x25};
        return bs;
    }
    /**
     * Six-byte header for weekly events; bytes 1 and 5 hold 0xff placeholders that sendZwave
     * overwrites with the frame length minus two and the body length.
     */
    public static byte[] getWeekHeader(){
        byte[] week_header=new byte[]{0x01,(byte)0xff,0x00,(byte)0xf2,0x03,(byte)0xff};
        return week_header;
    }
    /**
     * Same as getWeekHeader except byte 4 is 0x04 instead of 0x03; used when the event has no week
     * days.
     */
    public static byte[] getDayHeader(){
        byte[] week_header=new byte[]{0x01,(byte)0xff,0x00,(byte)0xf2,0x04,(byte)0xff};
        return week_header;
    }
    /**
     * Builds a five-byte schedule block: serial number, flag (0x01 when isZevent_iswork is true,
     * else 0x02), repeat mask, hour in 24-hour form, minute.
     */
    public static byte[] getWeek(ZwaveEventInfo info){
        int zeventIswork = info.isZevent_iswork() ? 0x01 : 0x02;
        String zevent_week = info.getZevent_week();
        int repeat=0;
        // A null or empty string leaves the mask empty; a non-numeric entry makes Integer.parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(zevent_week)) {
            String[] split = zevent_week.split(",");
            for(int i=0;i<split.length;i++){
                int day=Integer.parseInt(split[i]);
                // Day 0 sets bit 6, the same bit as day 7; any other day d sets bit d-1, so
                // "1,3,0" gives 0x01|0x04|0x40 = 0x45.
                if(day==0){
                    repeat= (repeat|0x01<<(7-1));
                }else{
                    repeat= (repeat|0x01<<(day-1));
                }
            }
        }
        byte[] week=new byte[5];
        week[0]=(byte)info.getZevent_serial_number();
        week[1]=(byte)zeventIswork;
        // Bit 7 is always set, so the example mask above goes out as 0xC5.
        repeat=(repeat|0x80);
        week[2]=(byte)repeat;
        int zevent_ampm = info.getZevent_ampm();
        int zevent_hour = info.getZevent_hour();
        int hour=0;
        // 12-hour to 24-hour: ampm 0 maps 12 to 0 and keeps other hours; any other ampm keeps 12
        // and adds 12 to the rest, e.g. 7 becomes 19.
        if(zevent_ampm==0){
            hour=zevent_hour==12?0:zevent_hour;
        }else{
            hour=zevent_hour==12?12:zevent_hour+12;
        }
        week[3]=(byte)hour;
        week[4]=(byte)info.getZevent_minute();
        return week;
    }

    /**
     * Builds a seven-byte block for a one-off event: serial, flag, year minus 2000, month, day,
     * hour, minute. The date is today if the time is still ahead, otherwise tomorrow; the chosen
     * date is also written into zinfo and saved through ZwaveEventsDao on a new single-thread
     * executor, so the save may finish after this method returns.
     */
    public static byte[] getDay(final ZwaveEventInfo zinfo, final Context context) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        int zeventIswork = zinfo.isZevent_iswork() ? 0x01 : 0x02;
        byte[] days = new byte[7];
        days[0] = (byte) zinfo.getZevent_serial_number();
        days[1] = (byte) zeventIswork;
        Time now = new Time();
        now.setToNow();
        int zevent_ampm = zinfo.getZevent_ampm();
        int zevent_hour = zinfo.getZevent_hour();
        int hour=0;
        if(zevent_ampm==0){
            //am
            hour=zevent_hour==12?0:zevent_hour;
        }else{
            //pm
            hour=zevent_hour==12?12:zevent_hour+12;
        }
        // A time equal to the current minute counts as passed: at 14:30 an event for 2:30 pm (hour
        // 14, minute 30) goes to tomorrow.
        if (hour < now.hour || (hour == now.hour && zinfo.getZevent_minute() <= now.minute)) {
            int finalHour = hour;
            Time tomorrow =new Time();
            // Tomorrow is now plus 86,400,000 ms read back through Time, so month and year roll
            // over, e.g. the last day of a month gives day 1 of the next.
            tomorrow.set(System.currentTimeMillis()+24*3600*1000);
            days[2] = (byte) (tomorrow.year - 2000);
            // Time.month is zero-based, hence the +1 in both the byte and the stored month.
            days[3] = (byte) (tomorrow.month + 1);
            days[4] = (byte) tomorrow.monthDay;
            days[5] = (byte) finalHour;
            days[6] = (byte) zinfo.getZevent_minute();
            zinfo.setZevent_year(tomorrow.year);
            zinfo.setZevent_month(tomorrow.month + 1);
            zinfo.setZevent_day(tomorrow.monthDay);

        } else {
            days[2] = (byte) (now.year - 2000);
            days[3] = (byte) (now.month + 1);
            days[4] = (byte) now.monthDay;
            days[5] = (byte) hour;
            days[6] = (byte) zinfo.getZevent_minute();
            zinfo.setZevent_year(now.year);
            zinfo.setZevent_month(now.month + 1);
            zinfo.setZevent_day(now.monthDay);

        }
        // Runs the database update off the calling thread; zinfo is the caller's own object,
        // already carrying the new date.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                new ZwaveEventsDao(context).update(zinfo);
            }
        });
        return days;
    }
    
    /**
     * Builds and sends one timed-event frame: a day block with the day header when the week string
     * is empty, otherwise a week block with the week header, then command chunks chosen by mode
     * and lamp type, then a final byte that becomes the checksum. Modes other than 0, 1 and 2, and
     * lamp types other than 0, 1, 2, 3 and 5, send nothing.
     */
    public static void sendZwave(int gp, ZwaveEventInfo zinfo,Context context){
        byte[] day=null;
        byte[] header=null;
        if(TextUtils.isEmpty(zinfo.getZevent_week())){
            day=getDay(zinfo,context);
            header=getDayHeader();
        }else{
            day=getWeek(zinfo);
            header=getWeekHeader();
        }
        byte[] send=null;
        int zevent_mode = zinfo.getZevent_mode();
        byte[] off=getoff(gp);
        byte[] on=geton(gp);
        // Placeholder slot: getCheckNum skips the last byte, and its result is then written over
        // it.
        byte[] end=new byte[]{(byte)0xff};
        int br=zinfo.getZevent_br();
        // gp is passed as getbr's seq argument; every chunk builder places that value in byte 2.
        byte[] brs=getbr(gp,br);;
        switch (zevent_mode){

            case 0://off
                // Three identical off chunks fill the body; with a day block the frame is 6 + 7 +
                // 3×8 + 1 = 38 bytes, so byte 1 becomes 36 and byte 5 becomes 7 + 24 = 31.
                send=concatAll(header,day,off,off,off,end);
                // Bytes 1 and 5 must be set before the checksum because getCheckNum includes them.
                send[1]=(byte)((byte)send.length-2);
                send[5]=(byte)((byte)day.length+((byte)off.length*3));
                send[send.length-1]= getCheckNum(send);
                TcpClient.send_data_zwave(send);
                break;
            case 1://run
                // Body is on, brightness, run; with a week block byte 5 becomes 5 + 8 + 9 + 11 =
                // 33.
                byte[] run=getrun(gp,zinfo.getZevent_run_model());
                send=concatAll(header,day,on,brs,run,end);
                send[1]=(byte)((byte)send.length-2);
                send[5]=(byte)((byte)day.length+(byte)on.length+(byte)brs.length+(byte)run.length);
                send[send.length-1]= getCheckNum(send);
                TcpClient.send_data_zwave(send);
            break;
            case 2://lamp types
                int lamptype=zinfo.getZevent_lamptype();
                switch (lamptype){
                    case 0:
                    case 1:

                        // getcolor5 receives gp in its seq slot, the white percentage and the
                        // packed color.
                        byte[] color5=getcolor5(gp,zinfo.getZevent_w(),zinfo.getZevent_sendcolor());
                        send=concatAll(header,day,on,brs,color5,end);
                        send[1]=(byte)((byte)send.length-2);
                        send[5]=(byte)((byte)day.length+(byte)on.length+(byte)brs.length+(byte)color5.length);
                        send[send.length-1]= getCheckNum(send);
                        TcpClient.send_data_zwave(send);
                        break;
                    case 2:
                        //min 155 max 360 ; max-min =205
                        int hue=gethue(zinfo.getZevent_sendcolor());
                        // Maps the gethue result onto 155..360: hue 360 gives 155, while hue 0
                        // (also returned when no table entry matches) gives 360×205/255 + 155 =
                        // 444, which is clamped to 360.
                        hue=(360-hue)*205/255+155;
                        if(hue>360){
                            hue=360;
                        }
                        // Scales to 0..255: 155 gives 109 and 360 gives 255; getcolor2 sends v and
                        // 255 - v.
                        int v=(int)(((float)hue/(float)360)*255);
                        byte[] color2=getcolor2(gp,v);
                        send=concatAll(header,day,on,brs,color2,end);
                        send[1]=(byte)(send.length-2);
                        send[5]=(byte)(day.length+on.length+brs.length+color2.length);
                        send[send.length-1]= getCheckNum(send);
                        TcpClient.send_data_zwave(send);
                        break;
                    case 3:
                        // Lamp type 3 sends the brightness chunk twice after the on chunk.
                        send=concatAll(header,day,on,brs,brs,end);
                        send[1]=(byte)(send.length-2);
                        send[5]=(byte)(day.length+on.length+brs.length*2);
                        send[send.length-1]= getCheckNum(send);
                        TcpClient.send_data_zwave(send);
                        break;
                    case 5:

                        // Lamp type 5 sends only on chunks, three of them.
                        send=concatAll(header,day,on,on,on,end);
                        send[1]=(byte)(send.length-2);
                        send[5]=(byte)(day.length+on.length*3);
                        send[send.length-1]= getCheckNum(send);
                        TcpClient.send_data_zwave(send);

                        break;
                }
                break;
        }
    }
    /**
     * Same layout as getzwave_deleteAll, with the event's serial number in the selector byte;
     * serial numbers above 255 wrap under the byte cast.
     */
    public static byte[] getzwave_delete(int gp,ZwaveEventInfo info){
        byte[] byCnt=new byte[8];
        byCnt [0] = 0x01;		//header
        byCnt [1] = 0x06;		//Len
        byCnt [2] = 0x00;		//RF id 这里是0
        byCnt [3] = (byte)0xf2;		//命令字
        byCnt [4] = 0x05;		//控制位
        byCnt [5] = 0x01;		//选择1条数据
        byCnt [6] = (byte) (info.getZevent_serial_number());		//单条数据使用serial number 获取//所有数据使用0xff
        byCnt [7] = getCheckNum(byCnt);
        return byCnt;
    }
	/**
	 * Takes no input, so its eight bytes, checksum included, are the same on every call.
	 */
	public static byte[] getzwave_deleteAll(){
		byte[] byCnt=new byte[8];
		byCnt [0] = 0x01;		//header
		byCnt [1] = 0x06;		//Len
		byCnt [2] = 0x00;		//RF id 这里是0
		byCnt [3] = (byte)0xf2;		//命令字
		byCnt [4] = 0x05;		//控制位
		byCnt [5] = 0x01;		//选择1条数据
		byCnt [6] = (byte) (0xff);		//数据使用serial number 获取 所有数据使用0xff
		byCnt [7] = getCheckNum(byCnt);
		return byCnt;
	}
    /**
     * Allocates the full result with Arrays.copyOf, which copies first and zero-fills the tail,
     * then copies each remaining array after it in argument order; arrays of lengths 6, 7 and 8
     * give 21 bytes, and a null argument throws NullPointerException.
     */
    public static byte[] concatAll(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
    /**
     * Same algorithm for object arrays; the result has the runtime type of first, so elements of
     * rest that are not storable in it make System.arraycopy throw ArrayStoreException.
     */
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

	/**
	 * XORs every byte except index 0 and the last into a start value of 0xff; the last index is
	 * skipped because it is the slot the result is written into. An array of two bytes or fewer
	 * yields 0xff.
	 */
	public static byte getCheckNum(byte[] bs) {
		byte checknum = (byte) 0xff;
		for (int i = 0; i < bs.length; i++) {
			if (i != 0 && i != bs.length - 1) {
				checknum ^= bs[i];
			} else {
				continue;
			}
		}
		return (byte) checknum;
	}
    /**
     * Builds a 361-entry table of opaque colors: entries 0 to 180 blend linearly from
     * (155,189,199) to white, entries 181 to 360 from white to (236,104,0). The input must equal
     * an entry exactly, alpha included, and the lowest matching index wins; the result is 360
     * minus that index, so index 0 gives 360, white (index 180) gives 180, and no match gives 0.
     */
    public static int gethue(int colorlist){
        int[] list=new int[361];
        int hue=0;
        for (int i = 0; i < list.length; i++) {
            float r=0f;
            float g=0f;
            float b=0f;
            if(i<=180){
                r=(255f-155f)/180f*i+155f;
                g=(255f-189f)/180f*i+189f;
                b=(255f-199f)/180f*i+199f;
            }else{
                int a=i-180;
                r=(236f-255f)/180f*a+255f;
                g=(104f-255f)/180f*a+255f;
                b=(0f-255f)/180f*a+255f;
            }
            list[i]= Color.rgb(Math.round(r),Math.round(g),Math.round(b));
        }
        for (int i = 0; i < list.length; i++) {
            if(colorlist==list[i]){
                hue=360-i;
                break;
            }
        }
        return hue;
    }

    /**
     * Builds a 9-byte chunk; i is a percentage scaled to 0..99, so 50 gives 49 and 100 gives 99,
     * while results of 0 (from i = 0 or 1, since 1 → 0.99 → 0) are raised to 1.
     */
    public static byte[] getbr(int seq,int i){
        int br=(int)(((float)i / (float)100) *99 );

        if(br==0){
            br=1;
        }
        byte[] bs=new byte[]{0x08,0x13,(byte)seq,0x04,0x26,0x01,(byte)br,
                (byte)0xff,0x25};

        return bs;
    }

    /**
     * Builds a 13-byte chunk with two pairs, index 0 carrying i and index 1 carrying 255 - i, so
     * for i in 0..255 the two values always sum to 255.
     */
    public static  byte[] getcolor2(int seq,int i){
        byte[] colorpoints=new byte[]{0x0c,0x13,(byte)seq,0x08,0x33,0x05,0x02,0x00,
                (byte)i,
                0x01,(byte)(255-i),
                (byte)0xff,0x25};
        return colorpoints;
    }

    /**
     * Builds an 8-byte chunk: first byte 7 is the remaining length, byte 3 counts the payload
     * bytes 0x20, 0x01, 0x00.
     */
    public static byte[] getoff(int seq) {
        byte[] retures=new byte[8];
        retures[0]=0x07;
        retures[1]=0x13;
        retures[2]=(byte)seq;
        retures[3]=0x03;
        retures[4]=0x20;
        retures[5]=0x01;
        retures[6]=0x00;
        retures[7]=0x25;
        return retures;
    }

    /**
     * Same as getoff except the value byte is 0xff.
     */
    public static byte[] geton(int seq) {
        byte[] retures=new byte[8];
        retures[0]=0x07;
        retures[1]=0x13;
        retures[2]=(byte)seq;
        retures[3]=0x03;
        retures[4]=0x20;
        retures[5]=0x01;
        retures[6]=(byte)0xff;
        retures[7]=0x25;
        return retures;
    }

    /**
     * Builds an 11-byte chunk with index in byte 8; with index 0 its payload equals stop_run's.
     */
    public static byte[] getrun(int seq, int index) {

        byte[] byCnt = null;
        byCnt = new byte[11];
        byCnt[0] = 0x0a;
        byCnt[1] = 0x13;
        byCnt[2] = (byte) seq;
        byCnt[3] = 0x06;
        byCnt[4] = 0x33;
        byCnt[5] = 0x05;
        byCnt[6] = 0x01;
        byCnt[7] = 0x08;
        byCnt[8] = (byte) index;
        byCnt[9] = (byte) 0xff;
        byCnt[10] = 0x25;

        return byCnt;
    }

}
