/*
 * Draws a 24-hour dial split into six translucent pie wedges. Each wedge runs from one daily time
 * to the next and carries a label with a name and that time. Each onDraw first sizes a square from
 * the host layout's orientation, then calls getTime. getTime reads stored coordinates, works out
 * the time-zone offset for the day the pager shows, asks PrayTime for the times and turns them
 * into fractional hours in the hourTime fields. onDraw then maps those hours to angles and draws
 * the wedges in order, the sixth closing back to the first. The view reads static fields of
 * DailySalatFragment and DailySalatViewPagerFragment, which must be set before it draws.
 */
package com.lanmetra.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;

import com.lanmetra.SubmissionApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class PercentView extends View {
	/**
	 * Square bounds of the dial, allocated once in init and reset on every draw by rect.set, so
	 * onDraw does not allocate it.
	 */
	RectF rect = null;
	float percentage = 0.0f;
	Paint paint = null;
	Paint bgpaint;
	String nexus;
	/**
	 * Time strings from PrayTime in the "h:mm a" shape that getTime parses; onDraw uppercases them
	 * into the labels.
	 */
	private String hour1,hour2,hour3,hour4,hour5,hour6;
	/**
	 * The same times as hours of the day with minutes as a fraction, e.g. 17.5 for 5:30 PM; they
	 * stay 0 until a parse in getTime succeeds.
	 */
	private float hourTime1,hourTime2,hourTime3,hourTime4,hourTime5,hourTime6;
	/**
	 * Offset of the dial's square inside the view, chosen so the square is centred along the
	 * longer side.
	 */
	private int left,top;
	private Typeface myTypeface;
	Location location;
	double longitude;
	double latitude;
	
	/**
	 * Label paint: white with a black shadow shifted 2 right and 1 up, which keeps text readable
	 * over any wedge colour.
	 */
	private  Paint                 mPaintText;
	protected LocationManager locationManager;
	
	public PercentView(Context context) {
		super(context);
		init(context);
	}

	public PercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PercentView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors, so every way the view is built gets the rect, paints and
	 * typeface before the first draw.
	 */
	private void init(Context context) {
		paint = new Paint();
		rect = new RectF();

		// The typeface is read from the app's assets once per view instance, not on each draw.
		myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.ttf");
		mPaintText = new Paint (Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setAlpha(255);
        mPaintText.setShadowLayer(2.0f, 2.0f, -1.0f, Color.BLACK);
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        mPaintText.setTypeface(myTypeface);
	}

	/**
	 * Runs on every redraw and recomputes the times through getTime each time, so a change in
	 * stored coordinates or pager page shows up on the next invalidate.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The host layout's shape decides the orientation; the view's own size is read afterwards,
		// and circle_height always ends up as the square's side.
		int circle_height = DailySalatFragment.rl_fake.getHeight();    
	    int circle_width = DailySalatFragment.rl_fake.getWidth();    
	    if(circle_height > circle_width) { 
	    	circle_height = DailySalatFragment.percentView.getWidth();    
		    circle_width = DailySalatFragment.percentView.getHeight();    
		    left = 0;
		    // Taller than wide: the side is the view width and top centres the square vertically,
		    // e.g. a 1080 by 1600 view gives side 1080, top (1600-1080)/2 = 260 and text size
		    // 1080/25 = 43.2.
		    top = ( circle_width -  circle_height) /2;  
		    mPaintText.setTextSize(circle_height/25.0f);
	    }    
	    else { 
	    	circle_height = DailySalatFragment.percentView.getHeight();    
	    	circle_width = DailySalatFragment.percentView.getWidth();    
	    	// Wider than tall: the side is the view height and left centres the square
	    	// horizontally, e.g. 1600 by 1080 gives left 260.
	    	left = ( circle_width -  circle_height) /2;    
	    	top = 0;    
	    	mPaintText.setTextSize(circle_height/25.0f);
	    }  

	    // Equal width and height make drawArc trace a circle rather than an oval.
	    rect.set(left,top,left+circle_height,top+circle_height);   
	   
	    int midX = (int)((rect.left + rect.right)/2);
	    int midY = (int)((rect.top + rect.bottom)/2);
	    // Not the wedge radius but the distance from the centre to where each label starts, a
	    // tenth of the side: 108 for a side of 1080.
	    int radius = (int)((rect.right - rect.left)/10);
	    // Must run before the angles below, since they read the hourTime fields it fills.
	    getTime();  

	    // Map each time of day onto the circle, midnight at the top
	    float angle1 = (((hourTime1/24.0f)*360) + 270);
	    float angle2 = (((hourTime2/24.0f)*360) + 270);
	    float angle3 = (((hourTime3/24.0f)*360) + 270);
	    float angle4 = (((hourTime4/24.0f)*360) + 270);
	    float angle5 = (((hourTime5/24.0f)*360) + 270);
	    float angle6 = (((hourTime6/24.0f)*360) + 270);

	    // hourTime is below 24, so the raw angle lies in [270, 630) and one subtraction brings it
	    // into [0, 360): 12:30 gives 187.5 + 270 = 457.5, which becomes 97.5.
	    if (angle1>=360.0f) {
			angle1 = angle1-360.0f;
		}
	    if (angle2>=360.0f) {
			angle2 = angle2-360.0f;
		}
	    if (angle3>=360.0f) {
			angle3 = angle3-360.0f;
		}
	    if (angle4>=360.0f) {
			angle4 = angle4-360.0f;
		}
	    if (angle5>=360.0f) {
			angle5 = angle5-360.0f;
		}
	    if (angle6>=360.0f) {
			angle6 = angle6-360.0f;
		}
	    
	    float mx,my;

	    // One paint is reused for all six wedges; each wedge sets its colour first and then its
	    // alpha, because setColor also sets alpha, here to opaque.
	    Paint mPaint = new Paint();    
	    // Start above end means the wedge crosses 0 degrees (three o'clock on the canvas), so the
	    // sweep is 360 - start + end: dawn at 5:00 gives 345, sunrise at 6:30 gives 7.5, and the
	    // sweep is 22.5 rather than a negative value.
	    if(angle1 > angle2){    
	    	//first    
	    	mPaint.setColor(Color.YELLOW);
	    	// Alpha 64 of 255 is about a quarter opacity, so the wedges tint rather than cover
	    	// what lies behind.
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle1, 360-angle1+angle2, true, mPaint);    
	    	canvas.save();
	    	// The label anchor sits radius away from the centre at the wedge's middle angle,
	    	// 22.5/2 + 345 = 356.25 degrees in the example above, plus 0.15 radians (about 8.6
	    	// degrees) added after the degree conversion; middle angles above 360 still work,
	    	// since cos, sin and rotate wrap.
	    	mx = (float)(midX + radius*Math.cos(((360-angle1+angle2)/2+angle1)* (float) Math.PI / 180 + 0.15f));  
	    	my = (float)(midY + radius*Math.sin(((360-angle1+angle2)/2+angle1)* (float) Math.PI / 180 +0.15f));
	    	// Rotating the canvas by the middle angle about the anchor makes the text run outward
	    	// along the radius.
	    	canvas.rotate(((360-angle1+angle2)/2+angle1),mx ,my);
	    	canvas.drawText("Dawn " + hour1.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((360-angle1+angle2)/2+angle1)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((360-angle1+angle2)/2+angle1)* (float) Math.PI / 180 +0.15f)), mPaintText);
	    	// Undoes the rotation so the next wedge and label are drawn in unrotated coordinates;
	    	// save and restore must stay paired.
	    	canvas.restore();
	    }else{  
	    	mPaint.setColor(Color.YELLOW);
	    	mPaint.setAlpha(64);
	    	// No crossing, so the sweep is simply end - start, e.g. 7.5 to 97.5 gives 90 degrees.
	    	canvas.drawArc(rect, angle1, angle2-angle1, true, mPaint); 
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((angle2-angle1)/2+angle1)* (float) Math.PI / 180 + 0.15f));    
	    	my = (float)(midY + radius*Math.sin(((angle2-angle1)/2+angle1)* (float) Math.PI / 180 + 0.15f));    
	    	canvas.rotate((angle2-angle1)/2+angle1, mx ,my);    
	    	canvas.drawText("Dawn " + hour1.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((angle2-angle1)/2+angle1)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((angle2-angle1)/2+angle1)* (float) Math.PI / 180 + 0.15f)), mPaintText);    
	    	canvas.restore();
	    }   

	    if(angle2 > angle3){    
	    	mPaint.setColor(Color.RED);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle2, 360-angle2+angle3, true, mPaint);    
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((360-angle2+angle3)/2+angle2)* (float) Math.PI / 180 + 0.15f));  
	    	my = (float)(midY + radius*Math.sin(((360-angle2+angle3)/2+angle2)* (float) Math.PI / 180 +0.15f));
	    	canvas.rotate(((360-angle2+angle3)/2+angle2),mx ,my);
	    	canvas.drawText("Sunrise " + hour2.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((360-angle2+angle3)/2+angle2)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((360-angle2+angle3)/2+angle2)* (float) Math.PI / 180 +0.15f)), mPaintText);
	    	canvas.restore();
	    }else{  
	    	mPaint.setColor(Color.RED);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle2, angle3-angle2, true, mPaint); 
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((angle3-angle2)/2+angle2)* (float) Math.PI / 180 + 0.15f));    
	    	my = (float)(midY + radius*Math.sin(((angle3-angle2)/2+angle2)* (float) Math.PI / 180 + 0.15f));    
	    	canvas.rotate((angle3-angle2)/2+angle2, mx ,my);    
	    	canvas.drawText("Sunrise " + hour2.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((angle3-angle2)/2+angle2)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((angle3-angle2)/2+angle2)* (float) Math.PI / 180 + 0.15f)), mPaintText);    
	    	canvas.restore();
	    }   

	    if(angle3 > angle4){    
	    	mPaint.setColor(Color.MAGENTA);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle3, 360-angle3+angle4, true, mPaint);    
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((360-angle3+angle4)/2+angle3)* (float) Math.PI / 180 + 0.15f));  
	    	my = (float)(midY + radius*Math.sin(((360-angle3+angle4)/2+angle3)* (float) Math.PI / 180 +0.15f));
	    	canvas.rotate(((360-angle3+angle4)/2+angle3),mx ,my);
	    	canvas.drawText("Noon " + hour3.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((360-angle3+angle4)/2+angle3)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((360-angle3+angle4)/2+angle3)* (float) Math.PI / 180 +0.15f)), mPaintText);
	    	canvas.restore();
	    }else{  
	    	mPaint.setColor(Color.MAGENTA);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle3, angle4-angle3, true, mPaint); 
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((angle4-angle3)/2+angle3)* (float) Math.PI / 180 + 0.15f));    
	    	my = (float)(midY + radius*Math.sin(((angle4-angle3)/2+angle3)* (float) Math.PI / 180 + 0.15f));    
	    	canvas.rotate((angle4-angle3)/2+angle3, mx ,my);    
	    	canvas.drawText("Noon " + hour3.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((angle4-angle3)/2+angle3)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((angle4-angle3)/2+angle3)* (float) Math.PI / 180 + 0.15f)), mPaintText);    
	    	canvas.restore();    
	    }   

	    if(angle4 > angle5){    
	    	mPaint.setColor(Color.BLUE);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle4, 360-angle4+angle5, true, mPaint);    
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((360-angle4+angle5)/2+angle4)* (float) Math.PI / 180 + 0.15f));  
	    	my = (float)(midY + radius*Math.sin(((360-angle4+angle5)/2+angle4)* (float) Math.PI / 180 +0.15f));
	    	canvas.rotate(((360-angle4+angle5)/2+angle4),mx ,my);
	    	canvas.drawText("Afternoon " + hour4.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((360-angle4+angle5)/2+angle4)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((360-angle4+angle5)/2+angle4)* (float) Math.PI / 180 +0.15f)), mPaintText);
	    	canvas.restore();
	    }else{  
	    	mPaint.setColor(Color.BLUE);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle4, angle5-angle4, true, mPaint); 
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((angle5-angle4)/2+angle4)* (float) Math.PI / 180 + 0.15f));    
	    	my = (float)(midY + radius*Math.sin(((angle5-angle4)/2+angle4)* (float) Math.PI / 180 + 0.15f));    
	    	canvas.rotate((angle5-angle4)/2+angle4, mx ,my);    
	    	canvas.drawText("Afternoon " + hour4.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((angle5-angle4)/2+angle4)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((angle5-angle4)/2+angle4)* (float) Math.PI / 180 + 0.15f)), mPaintText);    
	    	canvas.restore();    
	    }  
	    
	    if(angle5 > angle6){    
	    	mPaint.setColor(Color.CYAN);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle5, 360-angle5+angle6, true, mPaint);    
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((360-angle5+angle6)/2+angle5)* (float) Math.PI / 180 + 0.15f));  
	    	my = (float)(midY + radius*Math.sin(((360-angle5+angle6)/2+angle5)* (float) Math.PI / 180 +0.15f));
	    	canvas.rotate(((360-angle5+angle6)/2+angle5),mx ,my);
	    	canvas.drawText("Sunset " + hour5.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((360-angle5+angle6)/2+angle5)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((360-angle5+angle6)/2+angle5)* (float) Math.PI / 180 +0.15f)), mPaintText);
	    	canvas.restore();
	    }else{  
	    	mPaint.setColor(Color.CYAN);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle5, angle6-angle5, true, mPaint); 
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((angle6-angle5)/2+angle5)* (float) Math.PI / 180 + 0.15f));    
	    	my = (float)(midY + radius*Math.sin(((angle6-angle5)/2+angle5)* (float) Math.PI / 180 + 0.15f));    
	    	canvas.rotate((angle6-angle5)/2+angle5, mx ,my);    
	    	canvas.drawText("Sunset " + hour5.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((angle6-angle5)/2+angle5)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((angle6-angle5)/2+angle5)* (float) Math.PI / 180 + 0.15f)), mPaintText);    
	    	canvas.restore();    
	    }  
	    // The last wedge runs from the sixth time back to the first, closing the dial across
	    // midnight, so its crossing test compares angle6 with angle1.
	    if(angle6 > angle1){    
	    	mPaint.setColor(Color.GREEN);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle6, 360-angle6+angle1, true, mPaint);    
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((360-angle6+angle1)/2+angle6)* (float) Math.PI / 180 + 0.15f));  
	    	my = (float)(midY + radius*Math.sin(((360-angle6+angle1)/2+angle6)* (float) Math.PI / 180 +0.15f));
	    	canvas.rotate(((360-angle6+angle1)/2+angle6),mx ,my);
	    	canvas.drawText("Night " + hour6.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((360-angle6+angle1)/2+angle6)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((360-angle6+angle1)/2+angle6)* (float) Math.PI / 180 +0.15f)), mPaintText);
	    	canvas.restore();
	    }else{  
	    	mPaint.setColor(Color.GREEN);
	    	mPaint.setAlpha(64);
	    	canvas.drawArc(rect, angle6, angle1-angle6, true, mPaint); 
	    	canvas.save();
	    	mx = (float)(midX + radius*Math.cos(((angle1-angle6)/2+angle6)* (float) Math.PI / 180 + 0.15f));    
	    	my = (float)(midY + radius*Math.sin(((angle1-angle6)/2+angle6)* (float) Math.PI / 180 + 0.15f));    
	    	canvas.rotate((angle1-angle6)/2+angle6, mx ,my);    
	    	canvas.drawText("Night " + hour6.toUpperCase(Locale.ENGLISH),(float)(midX + radius*Math.cos(((angle1-angle6)/2+angle6)* (float) Math.PI / 180 + 0.15f)),(float)(midY + radius*Math.sin(((angle1-angle6)/2+angle6)* (float) Math.PI / 180 + 0.15f)), mPaintText);    
	    	canvas.restore();    
	    }   
	}
	
	
	/**
	 * Fills hour1..hour6 and hourTime1..hourTime6 for the day shown by the pager; it is public and
	 * also writes the latitude and longitude fields.
	 */
	public void getTime(){   
		// Coordinates are stored as floats; when a key is missing the default 0 is used, so the
		// times are computed for latitude 0, longitude 0.
		latitude = SubmissionApplication.myPrefs.getFloat("LAT",0);
		longitude = SubmissionApplication.myPrefs.getFloat("LNG",0);
		Calendar cal = Calendar.getInstance();
		// The pager's current page is taken as a day offset from today, so page 0 is today and
		// page 3 is three days ahead.
		cal.add(Calendar.DATE, DailySalatViewPagerFragment.pager.getCurrentItem());
		TimeZone z = cal.getTimeZone();   
		int offset = z.getRawOffset();
		// Daylight time is checked for the date held in cal, the day the pager shows.
		if(z.inDaylightTime(cal.getTime())){
			offset = offset + z.getDSTSavings();
		}
		// Milliseconds become whole hours and leftover minutes; Java keeps the sign on division
		// and remainder, so +5:30 gives 5 and 30 (5.5) and -3:30 gives -3 and -30 (-3.5).
		int offsetHrs = offset / 1000 / 60 / 60;
		int offsetMins = offset / 1000 / 60 % 60;   
		PrayTime prayers = new PrayTime();   
		prayers.setTimeFormat(prayers.Time12);   
		prayers.setCalcMethod(prayers.Karachi);   
		prayers.setAsrJuristic(prayers.Shafii);   
		prayers.setAdjustHighLats(prayers.AngleBased);   
		double timeZone = offsetHrs + (offsetMins/60.0);   

		ArrayList<String> prayerTimes =   prayers.getPrayerTimes(cal, latitude, longitude, timeZone);   
		// Indices 0 to 4 fill the first five labels and index 6 fills the sixth; index 5 and any
		// index beyond 6 are not read, and a shorter list leaves the remaining labels as they
		// were.
		for (int i = 0; i<prayerTimes.size(); i++){   
			if(i==0)
				hour1= prayerTimes.get(i);
			else if(i==1)
				hour2 = prayerTimes.get(i);
			else if(i==2)
				hour3 = prayerTimes.get(i);
			else if(i==3)
				hour4 = prayerTimes.get(i);
			else if(i==4)
				hour5 = prayerTimes.get(i);
			else if(i==6)
				hour6 = prayerTimes.get(i); 
		} 
		
		 Date d1, d2, d3, d4, d5, d6;

		    // Both formats use English so the AM/PM marker is read and written the same way under
		    // any device locale.
		    SimpleDateFormat h_mm_a = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
		    SimpleDateFormat hh_mm_ss = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
		    try {
		        d1 = h_mm_a.parse(hour1);
		        d2 = h_mm_a.parse(hour2); 
		        d3 = h_mm_a.parse(hour3);
		        d4 = h_mm_a.parse(hour4);
		        d5 = h_mm_a.parse(hour5); 
		        d6 = h_mm_a.parse(hour6);
		        // The time is reformatted to 24-hour, then the minutes are added as a fraction of
		        // an hour: 5:30 PM gives "17:30:00", which becomes 17.5.
		        hourTime1 = Float.parseFloat(hh_mm_ss.format(d1).substring(0,2)) + Float.parseFloat(hh_mm_ss.format(d1).substring(3,5)) / 60;
		        hourTime2 = Float.parseFloat(hh_mm_ss.format(d2).substring(0,2)) + Float.parseFloat(hh_mm_ss.format(d2).substring(3,5)) / 60;
		        hourTime3 = Float.parseFloat(hh_mm_ss.format(d3).substring(0,2)) + Float.parseFloat(hh_mm_ss.format(d3).substring(3,5)) / 60;
		        hourTime4 = Float.parseFloat(hh_mm_ss.format(d4).substring(0,2)) + Float.parseFloat(hh_mm_ss.format(d4).substring(3,5)) / 60;
		        hourTime5 = Float.parseFloat(hh_mm_ss.format(d5).substring(0,2)) + Float.parseFloat(hh_mm_ss.format(d5).substring(3,5)) / 60;
		        hourTime6 = Float.parseFloat(hh_mm_ss.format(d6).substring(0,2)) + Float.parseFloat(hh_mm_ss.format(d6).substring(3,5)) / 60;
		    } catch (Exception e) {
		        // A failure, such as a string not matching "h:mm a", is only logged; hourTime
		        // fields assigned before the failure keep their new values and the rest keep their
		        // earlier ones.
		        e.printStackTrace();
		    }
	}
	
}
