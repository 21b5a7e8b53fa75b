/*
 * Tests tier selection in SinglePaymentInFullWay.compute: tier builds one rule row, compute wraps
 * a list of rows with a user and release date, and each test checks the returned map.
 */
import com.engine.attendance.vacation.job.holidaygeneration.tactics.SinglePaymentInFullWay;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SinglePaymentInFullWayTest {

    /**
     * Numbers come as Double or String so both forms are covered; jb is fixed.
     */
    private static Map<String, Object> tier(Object xxz, Object value, Object edktsc) {
        Map<String, Object> tier = Maps.newHashMap();
        tier.put("xxz", xxz);
        tier.put("ljcrglyfslwzValue", value);
        tier.put("edktsc", edktsc);
        tier.put("jb", "112");
        return tier;
    }

    private static Map<String, Object> compute(List<Map<String, Object>> vocationList) {
        Map<String, Object> param = Maps.newHashMap();
        param.put("userId", "53");
        param.put("releaseDate", "2023-11-12 00:00:00");
        param.put("vocationList", vocationList);
        return new SinglePaymentInFullWay().compute(param);
    }

    @Test
    void theHighestReachedTierGivesItsWholeQuota() {
        Map<String, Object> grant = compute(Lists.newArrayList(tier(10.0, "5", 15.0), tier("1", 5.0, "5.00"), tier(0.0, "5", "2")));
        // Against value 5, rows with xxz 1 and 0 qualify and xxz 10 does not; the expected grant
        // is the xxz 1 row, its "5.00" returned as Double 5.0.
        assertEquals(5.0, grant.get("edktsc"));
        assertEquals("112", grant.get("jb"));
        assertEquals("53", grant.get("userId"));
        assertEquals("2023-11-12 00:00:00", grant.get("releaseDate"));
    }

    @Test
    void noTierReachedGrantsNothing() {
        // xxz 1 exceeds value 0.5, so no row qualifies; an empty list also yields an empty map.
        assertTrue(compute(Lists.newArrayList(tier("1", 0.5, 5.0))).isEmpty());
        assertTrue(compute(Lists.newArrayList()).isEmpty());
    }
}
