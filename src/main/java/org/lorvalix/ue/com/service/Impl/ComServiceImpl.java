/*
 * Spring service for components, backed by ComTypeMapper. Most queries use the generic tk.mybatis
 * methods, while getComsByTypeId uses the mapper's sub-type query. Name searches and sorted lists
 * share byName, which builds an Example with an optional substring match, and getComsOrderBy adds
 * a descending sort on one Component property. Counter updates write a fresh Component holding
 * only the id and one count, so the selective update touches only that column.
 */
package org.lorvalix.ue.com.service.Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorvalix.ue.com.data.Component;
import org.lorvalix.ue.com.service.IComService;
import org.lorvalix.ue.comtype.dao.ComTypeMapper;
import org.lorvalix.ue.comtype.data.ComType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

/**
 * 组件的数据访问即ComTypeMapper的通用方法（Mapper&lt;Component&gt;）
 */
@Service("comService")
public class ComServiceImpl implements IComService {

	@Autowired
	private ComTypeMapper comTypeMapper;

	@Override
	public List<Component> getAllComs() {
		return comTypeMapper.selectAll();
	}

	@Override
	public List<ComType> getComsByTypeId(String typeId) {
		// The map carries typeId, whereas ComTypeServiceImpl passes this same query a parentId
		// entry; which key the SQL reads is set in the mapper's XML.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("typeId", typeId);
		return comTypeMapper.getSubType(param);
	}

	@Override
	public List<Component> getComsByName(String componentName) {
		return comTypeMapper.selectByExample(byName(componentName));
	}

	@Override
	public Component getComsByComponentId(String componentId) {
		return comTypeMapper.selectByPrimaryKey(componentId);
	}

	@Override
	public List<Component> getComsOrderByCreateTime(String componentName) {
		return getComsOrderBy(componentName, "createTime");
	}

	@Override
	public List<Component> getComsOrderByViewCounts(String componentName) {
		return getComsOrderBy(componentName, "viewCounts");
	}

	@Override
	public void updateViewCount(Component component) {
		// The new count comes from the stored row, not from the argument; a missing row or a null
		// stored count makes this step throw.
		Component stored = comTypeMapper.selectByPrimaryKey(component.getComponentId());
		Component record = new Component();
		record.setComponentId(component.getComponentId());
		record.setViewCounts(stored.getViewCounts() + 1);
		comTypeMapper.updateByPrimaryKeySelective(record);
		// The new count is copied back so the caller's object shows it, e.g. a stored 41 becomes
		// 42 in both.
		component.setViewCounts(record.getViewCounts());
	}

	@Override
	public List<Component> getComsOrderByCommentCounts(String componentName) {
		// Comments are counted by feedBackCounts, the same property updateFeedBackCounts writes.
		return getComsOrderBy(componentName, "feedBackCounts");
	}

	@Override
	public List<Component> getComsOrderByDownloadCounts(String componentName) {
		return getComsOrderBy(componentName, "downloadCounts");
	}

	@Override
	public void updateFeedBackCounts(Component component) {
		Component record = new Component();
		record.setComponentId(component.getComponentId());
		// Unlike updateViewCount, the count is taken from the argument as given, not incremented;
		// a null count is left out of the selective update, leaving the column unchanged.
		record.setFeedBackCounts(component.getFeedBackCounts());
		comTypeMapper.updateByPrimaryKeySelective(record);
	}

	/**
	 * 按名称匹配并按属性降序排序
	 */
	private List<Component> getComsOrderBy(String componentName, String property) {
		Example example = byName(componentName);
		// orderBy takes the Java property name, which the Example maps to its column; e.g.
		// viewCounts lists the most viewed first.
		example.orderBy(property).desc();
		return comTypeMapper.selectByExample(example);
	}

	/**
	 * 名称模糊匹配，空字符串为不过滤
	 */
	private Example byName(String componentName) {
		Example example = new Example(Component.class);
		// A null or empty name adds no criteria, so all components match; otherwise e.g. "tab"
		// becomes LIKE '%tab%', and any % or _ in the name also act as wildcards.
		if (componentName != null && !"".equals(componentName)) {
			example.createCriteria().andLike("componentName", "%" + componentName + "%");
		}
		return example;
	}
}
