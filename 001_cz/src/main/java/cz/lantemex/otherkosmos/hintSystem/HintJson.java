/*
 * Wrapper holding the hint list under the field name hintArr; libGDX Json fills it through the
 * no-argument constructor.
 */
package cz.lantemex.otherkosmos.hintSystem;

import java.util.List;

public class HintJson {

    private List<Hint> hintArr;

    public HintJson(){
        System.out.println("konstrukt test");
    }

    public HintJson(List<Hint> hintArr){
        this.hintArr = hintArr;
    }

    public List<Hint> getHintArr() {
        return hintArr;
    }

    public void setHintArr(List<Hint> hintArr) {
        this.hintArr = hintArr;
    }
}
