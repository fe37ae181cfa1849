/*
 * Parses one temporal modifier rule into a boolean flag matched by prefix; only the NEXT type also
 * carries an integer, read from between delimiters. At most one flag is set per instance, and
 * unrecognised strings leave every flag false.
 */
package ai.syrovia.timeutil.rule.temporal;

/**
 * 날짜 수식어 관련 룰
 * 
 */
public class TemporalModRule {
	public static String TYPE_AFTER = "AFTER";
	public static String TYPE_BEFORE = "BEFORE";
	public static String TYPE_DURATION = "DURATION";
	public static String TYPE_STARTPOINT = "STARTPOINT";
	public static String TYPE_ENDPOINT = "ENDPOINT";
	public static String TYPE_NEXT = "NEXT";
	public static String TYPE_RECENT = "RECENT";
	public static String TYPE_FRONT_AROUND = "FRONT_AROUND";
	public static String TYPE_BACK_AROUND = "BACK_AROUND";
	public static String TYPE_YET = "YET";
	
	/**
	 * Flags for the marker-only types; anything after their prefix in the rule string is ignored.
	 */
	public boolean after = false;
	public boolean before = false;
	public boolean duration = false;
	public boolean startPoint = false;
	public boolean endPoint = false;
	
	/**
	 * next is only meaningful when nextOn is true and stays 0 otherwise.
	 */
	public boolean nextOn = false;
	public int next = 0;
	
	public boolean recent = false;
	public boolean frontAround = false;
	public boolean backAround = false;
	public boolean yet = false;
	
	
	public TemporalModRule() {
		
	}
	
	public TemporalModRule(String rule) {
		if(rule.startsWith(TYPE_AFTER)) {
			this.after = true;
		} else if(rule.startsWith(TYPE_BEFORE)) {
			this.before = true;
		} else if(rule.startsWith(TYPE_DURATION)) {
			this.duration = true;
		}  else if(rule.startsWith(TYPE_STARTPOINT)) {
			this.startPoint = true;
		}  else if(rule.startsWith(TYPE_ENDPOINT)) {
			this.endPoint = true;
		} 
		else if(rule.startsWith(TYPE_NEXT)) {
			this.nextOn = true;
			// Offset 5 skips "NEXT" and its opening character, and the final character is dropped,
			// so "NEXT(2)" gives 2. Non-digit content throws NumberFormatException.
			String tmpStr = rule.substring(5,rule.length()-1);
			this.next = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_RECENT)) {
			this.recent = true;
		}
		
		else if(rule.startsWith(TYPE_FRONT_AROUND)) {
			this.frontAround  = true;
		}
		else if(rule.startsWith(TYPE_BACK_AROUND)) {
			this.backAround  = true;
		}
		else if(rule.startsWith(TYPE_YET)) {
			this.yet = true;
		} 
	}
}
