/*
 * Sums the wxsc values of an empty list, so it prints 0.0; each entry would need a wxsc that
 * parses as a double.
 */
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class TestMethod {
    public static void main(String[] args) {
        List<Map<String, Object>> list = Lists.newArrayList();
        double totalUnearnedLeave  = list.stream().mapToDouble(e -> Double.valueOf(e.get("wxsc").toString())).sum();
        System.out.println(totalUnearnedLeave);
    }
}
