package ai.syrovia.timeutil;

/**
 *  인식 + 시간계산이 끝난 date객체
 */
public class TemporalObject {
	/**
	 * 해당 시간들의 string
	 */	
	public String text;
	/**
	 * sentence의 해당 구간의 인덱스
	 */	
	public int startIndex;
	/**
	 * Together with startIndex, this marks the span of text within the sentence.
	 */
	public int endIndex;
	/**
	 * 시간구간여부
	 */		
	public boolean duration = false;
	/**
	 * 구간시작
	 */		
	public DateEntity startDate = new DateEntity();
	/**
	 * 구간종료 
	 */		
	public DateEntity endDate = new DateEntity();
	/**
	 * 시점 date
	 */		
	public DateEntity point = new DateEntity();
	/**
	 * 근사치여부 e.g. 지난주엔가..
	 */		
	public boolean aroundOn = false;	
}
