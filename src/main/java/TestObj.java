/*
 * Prints 100 divided by 60 and defines a helper that builds and returns a small map.
 */
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class TestObj {
    public static void main(String[] args) throws Exception {

        BigDecimal bigDecimal1 = new BigDecimal(100);
        BigDecimal bigDecimal2 = new BigDecimal(60);

        // 1.666... rounded half up at scale 2 becomes 1.67.
        System.out.println(bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_UP).doubleValue());

    }

    public static Map<String,Object> delCommon(){
        Map<String,Object> map = Maps.newHashMap();
        map.put("11","22");
        for (int i = 0; i < 10; i++) {
            // i reaches 5 on every call, so the result is always a fresh map holding aa to bb.
            if(i == 5){
                Map<String, Object> map2 = Maps.newHashMap();
                map2.put("aa", "bb");
                return map2;
            }
        }
        System.out.println("asdasdasdsad");
        return map;
    }
}
