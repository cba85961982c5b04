/*
 * Feeds one hand-written reply in the server's paged shape to
 * AppointmentListApi.fetchAppointments. It checks the parsed status, both order rows with the
 * first one's nested user and serve, and the page's ntof and latestTime.
 */
package com.misano.circle.V500;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.YY.OrderBO;
import com.zenvetro.hm.model.YY.OrderVO;

/**
 * A paged reply of the server's shape, read by AppointmentListApi with its TypeRef, gives the
 * appointment screen its status, its rows and the offset and time of the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListReplyTest {
	@Test
	public void pagedReplyGivesStatusRowsAndNextPage() {
		// The second row has only orderNo, so parsing must accept rows without a user or serve;
		// the check expects status 0 to read as ResultCode.Success.
		String reply = "{\"status\":0,\"msg\":\"\",\"data\":{\"orders\":{"
				+ "\"list\":[{\"orderNo\":\"A1\",\"user\":{\"uid\":7,\"nickname\":\"Li\"},\"serve\":{\"id\":3,\"title\":\"Tea\"}},"
				+ "{\"orderNo\":\"A2\"}],"
				+ "\"page\":{\"ntof\":20,\"latestTime\":\"2016-05-01 10:00:00\"}}}}";

		ResponseVO<OrderVO> resp = new AppointmentListApi(RuntimeEnvironment.getApplication())
				.fetchAppointments(reply);

		assertEquals(ResultCode.Success.getCode(), resp.getStatus());
		ModelPageList<OrderBO> orders = resp.getData().getOrders();
		List<OrderBO> rows = orders.getList();
		assertEquals(2, rows.size());
		assertEquals("A1", rows.get(0).getOrderNo());
		// The uid 7 is read into a long.
		assertEquals(7L, rows.get(0).getUser().getUid());
		assertEquals("Tea", rows.get(0).getServe().getTitle());
		assertEquals("A2", rows.get(1).getOrderNo());
		// The page gives the offset of the next page (20) and its time.
		assertEquals(20, orders.getPage().getNtof());
		assertEquals("2016-05-01 10:00:00", orders.getPage().getLatestTime());
	}
}
