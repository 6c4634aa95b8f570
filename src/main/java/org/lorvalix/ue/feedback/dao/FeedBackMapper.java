/*
 * Data-access contract for component feedback, listing entries by component id and saving a new
 * FeedBack record.
 */
package org.lorvalix.ue.feedback.dao;

import java.util.List;

import org.lorvalix.ue.feedback.data.FeedBack;

public interface FeedBackMapper {
	/**
	 * 根据组件id查询反馈列表
	 * @param componentId
	 * @return
	 */
	public List<FeedBack> getFeedBacksByComId(String componentId);
	
	public void saveFeedBack(FeedBack feedBack);
}
