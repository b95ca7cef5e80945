/*
 * Groups public static final fonts and colors with three helpers that format a java.sql.Date
 * through SimpleDateFormat. Each helper builds its own formatter on every call, so no formatter
 * state is shared between calls, and the output follows the default locale.
 */
package keystats;

import java.awt.Color;
import java.awt.Font;
import java.sql.Date;
import java.text.SimpleDateFormat;

/** Shared constants such as fonts and colors, plus date formatting helpers.
 * 
 */
public class XYUdef 
{
	// maximum width of the menu buttons
	public static final int MAX_MENU_BUTTON_WIDTH = 35; 
	
	/* comment fonts */
	public static final Font COMMENT_VERDANA = new Font( "Verdana", Font.PLAIN, 10 );
	/**
	 * Matches COMMENT_VERDANA apart from the italic style; every font here is Verdana at size 10.
	 */
	public static final Font COMMENT_ITALICS = new Font( "Verdana", Font.ITALIC, 10 );
	
	/* other fonts */
	public static final Font VERDANA_10 = new Font("Verdana", Font.PLAIN, 10);
	public static final Font VERDANA_10_BOLD = new Font("Verdana", Font.BOLD, 10);

	/* colors */
	public static final Color COLOR_NO_GRADE_LABEL = Color.RED;

	public static final Color MENU_BAR_COLOR = Color.WHITE;
	/**
	 * All four components are zero, alpha included, so this color is fully transparent.
	 */
	public static final Color COLOR_CLEAR = new Color( 0.0f, 0.0f, 0.0f, 0.0f );   
	public static final Color COMMENT_SELECTED_COLOR = Color.YELLOW;
	public static final Color COMMENT_UNSELECT_COLOR = Color.LIGHT_GRAY;

	public static final Color BG_PROFILE_BOX = new Color( 219, 235, 255 );
	public static final Color BORDER = Color.BLACK;
	public static final Color BORDER_BLUE = new Color( 110, 205, 235 );
	public static final Color BORDER_GRAY = new Color( 100, 120, 135 );
	public static final Color BG_STUDENT_PERF = Color.WHITE;

	public static final Color TBL_BASE_COLOR = Color.WHITE;
	public static final Color TBL_ALT_COLOR = new Color( 230, 238, 249 );
	public static final Color TBL_SELECT_COLOR = new Color( 90, 150, 235 );
	
	public static final Color COLOR_BARCHART_CLASS_AVE = new Color( 150, 175, 200 );
	public static final Color COLOR_BARCHART_STUDENT = Color.RED;
	
	public static final Color COLOR_HISTOGRAM_CLASS_AVE = Color.BLUE;
	public static final Color COLOR_HISTOGRAM_STUDENT = Color.RED;
	public static final Color COLOR_HISTOGRAM_BAR = new Color( 150, 175, 200 );
	public static final Color COLOR_HISTOGRAM_GRIDLINES = Color.BLACK;
		
	
	/**
	 * Gives the short month name, an unpadded day and a two-digit year, joined by hyphens.
	 */
	public static String dateWordStr( Date date )
	{		        
        SimpleDateFormat f;        
       	f = new SimpleDateFormat("MMM-d-yy");                   
        return f.format(date);
	}
	
	/**
	 * Gives a two-digit month, an unpadded day and a two-digit year; timeOn appends a 12-hour time
	 * with two-digit minutes and an AM/PM marker.
	 */
	public static String getDateString( Date date, boolean timeOn ) 
	{
		SimpleDateFormat f;
		if (timeOn) {
			f = new SimpleDateFormat("MM/d/yy h:mm a");
		}
		else {
			f = new SimpleDateFormat("MM/d/yy");			
		}		
		return f.format(date);
	}
	
	/**
	 * Gives the same text as getDateString(date, true).
	 */
	public static String lastModDateTime( Date date ) 
	{	
		SimpleDateFormat f;
		f = new SimpleDateFormat("MM/d/yy h:mm a");
		return f.format(date);
	}

}
