/*
 * Runs the time library on one fixed Korean sentence in three ways and prints the results to
 * standard output. It reloads resources first, then recognizes groups of tokens and converts each
 * group on its own. Next, a single call both recognizes and computes temporal objects. Last, it
 * prints the time-object form whole. Each temporal object is printed by its type string: a span as
 * start and end, a point as one date, and a list by walking its members with an L_ prefix.
 */
package ai.syrovia.time.test;

import com.knu.lea.api.util.Tag.Sentence;
import com.syrovia.timeutil2.TimeUtil;
import com.syrovia.timeutil2.calculate.TimeCalculatorUtil;
import com.syrovia.timeutil2.calculate.structure.TemporalObject;
import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.LocalDateTime;
import java.util.List;

public class TestTimeUtil {

    public static void main(String[] args) {
        // A null base time and a null sentence object are passed unchanged into every library call
        // below.
        LocalDateTime baseDateTime=null;
        String sentence="2017년도";
        Sentence sentObj=null;
        // Resources are loaded from a path relative to the working directory, before any
        // recognition call that uses them.
        TimeUtil.reloadResources("../data/date2/");

        // Each inner list is one group of recognized tokens, and the loop below converts each
        // group separately.
        List<List<TimeRecognitionEntity>> recognizedTimeToken=TimeUtil.timeTokenRecognize(sentence, sentObj);
        for(List<TimeRecognitionEntity> timeTokenList:recognizedTimeToken) {
            System.out.println(timeTokenList);

            TemporalObject timeCalObj=TimeCalculatorUtil.timeTokenToTemporalObj(timeTokenList, baseDateTime);
            // A group that yields no temporal object is skipped, so only its token list is
            // printed.
            if(timeCalObj==null) continue;
            if("DURATION".equals(timeCalObj.type)){
                System.out.println("DURATION : ");
                System.out.print(timeCalObj.startDate.printyyyymmdd()+" : "+timeCalObj.startDate.printhhddss());
                System.out.print(" ~ ");
                System.out.println(timeCalObj.endDate.printyyyymmdd()+" : "+timeCalObj.endDate.printhhddss());
            } else if("POINT".equals(timeCalObj.type)) {
                System.out.print("POINT : ");
                System.out.println(timeCalObj.pointDate.printyyyymmdd()+" : "+timeCalObj.pointDate.printhhddss());
            } else if("LIST".equals(timeCalObj.type)) {
                // Only DURATION and POINT members print; a member of any other type, including a
                // nested LIST, is passed over silently.
                for(TemporalObject listObj:timeCalObj.dateList) {

                    if("DURATION".equals(listObj.type)){
                        System.out.println("L_DURATION : ");
                        System.out.print(listObj.startDate.printyyyymmdd()+" : "+listObj.startDate.printhhddss());
                        System.out.print(" ~ ");
                        System.out.println(listObj.endDate.printyyyymmdd()+" : "+listObj.endDate.printhhddss());
                    } else if("POINT".equals(listObj.type)) {
                        System.out.print("L_POINT : ");
                        System.out.println(listObj.pointDate.printyyyymmdd()+" : "+listObj.pointDate.printhhddss());
                    }
                }
            }
        }

        System.out.println("시간 인식 + 인식된 시간 계산");
        // Same sentence, but recognition and calculation happen in one call, and each result also
        // carries its token list and matched text.
        List<TemporalObject> temporalObjList=TimeUtil.getTemporalObject(sentence, null, baseDateTime);

        for(TemporalObject timeCalObj:temporalObjList) {
            System.out.println(timeCalObj.timeTokenList);
            System.out.println(timeCalObj.text);

            if("DURATION".equals(timeCalObj.type)){
                System.out.println("DURATION : ");
                System.out.print(timeCalObj.startDate.printyyyymmdd()+" : "+timeCalObj.startDate.printhhddss());
                System.out.print(" ~ ");
                System.out.println(timeCalObj.endDate.printyyyymmdd()+" : "+timeCalObj.endDate.printhhddss());
            } else if("POINT".equals(timeCalObj.type)) {
                System.out.print("POINT : ");
                System.out.println(timeCalObj.pointDate.printyyyymmdd()+" : "+timeCalObj.pointDate.printhhddss());
            } else if("LIST".equals(timeCalObj.type)) {
                for(TemporalObject listObj:timeCalObj.dateList) {

                    if("DURATION".equals(listObj.type)){
                        System.out.println("L_DURATION : ");
                        System.out.print(listObj.startDate.printyyyymmdd()+" : "+listObj.startDate.printhhddss());
                        System.out.print(" ~ ");
                        System.out.println(listObj.endDate.printyyyymmdd()+" : "+listObj.endDate.printhhddss());
                    } else if("POINT".equals(listObj.type)) {
                        System.out.print("L_POINT : ");
                        System.out.println(listObj.pointDate.printyyyymmdd()+" : "+listObj.pointDate.printhhddss());
                    }
                }
            }

        }

        // The nested list is printed with its own toString, one inner list per recognized group.
        List<List<TimeObject>> timeObject=TimeUtil.getTimeObject(sentence, null, baseDateTime);
        System.out.println(timeObject);
    }

}
