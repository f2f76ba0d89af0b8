/*
 * Response model for a courier's delivery statistics. The payload object holds the overall entry
 * and signature totals plus a list of per-day items. getTodayPersonStatisticItem picks the item
 * whose date string matches today. Counts and rates are kept as the strings received, so parsing
 * them is left to the caller.
 */
package com.calrovio.express.model;

import com.calrovio.express.model.response.AbstractResponseItemModel;
import com.calrovio.express.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 配送员此人的派送统计页面
 */
public class PersonStatistic extends AbstractResponseItemModel<PersonStatistic.PersonStatisticObj> {

	/**
	 * Payload holding the totals and the per-day item list; the list is set by the response
	 * mapping or by setList.
	 */
	public static class PersonStatisticObj extends BaseModel {
		/**
		 * totalEntryCount : 10
		 * totalSignatureCount : 1
		 * list : [{"dispatchCounts":"","receiverCounts":""},{"dispatchCounts":"","receiverCounts":""}]
		 */

		private long totalEntryCount;
		private long totalSignatureCount;
		private List<PersonStatisticItem> list;

		public long getTotalEntryCount() {
			return totalEntryCount;
		}

		public void setTotalEntryCount(long totalEntryCount) {
			this.totalEntryCount = totalEntryCount;
		}

		public long getTotalSignatureCount() {
			return totalSignatureCount;
		}

		public void setTotalSignatureCount(long totalSignatureCount) {
			this.totalSignatureCount = totalSignatureCount;
		}

		public List<PersonStatisticItem> getList() {
			return list;
		}

		public void setList(List<PersonStatisticItem> list) {
			this.list = list;
		}

		/**
		 * Formats the current time with TimeUtils.DEFULT_FORMATE_8 in the device time zone, then
		 * compares that text exactly with each item's date. Item dates must use the same pattern
		 * to match. It returns the first match, or null when no day matches.
		 */
		public PersonStatisticItem getTodayPersonStatisticItem() {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeUtils.DEFULT_FORMATE_8);
			Date date = new Date(System.currentTimeMillis());
			String dataStr = simpleDateFormat.format(date);
			Iterator<PersonStatisticItem> iterator = list.iterator();
			while (iterator.hasNext()) {
				PersonStatisticItem personStatisticItem = iterator.next();
				if (dataStr.equals(personStatisticItem.getDate())) {
					return personStatisticItem;
				}
			}
			return null;
		}
	}


	/**
	 * One day's figures. The date field is what the lookup for today compares against, and the
	 * other values stay as strings as received.
	 */
	public static class PersonStatisticItem extends BaseModel {
		/**
		 * dispatchCounts : 0.0
		 * receiverCounts : 0.0
		 * deliveryRate : 1
		 */

		private String dispatchCounts;
		private String receiverCounts;
		private String deliveryRate;
		private String date;

		public String getDispatchCounts() {
			return dispatchCounts;
		}

		public void setDispatchCounts(String dispatchCounts) {
			this.dispatchCounts = dispatchCounts;
		}

		public String getReceiverCounts() {
			return receiverCounts;
		}

		public void setReceiverCounts(String receiverCounts) {
			this.receiverCounts = receiverCounts;
		}

		public String getDeliveryRate() {
			return deliveryRate;
		}

		public void setDeliveryRate(String deliveryRate) {
			this.deliveryRate = deliveryRate;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
}
