/*
 * Mapper for UserArchive records, relying only on operations inherited from EntityMapper.
 */
package org.lorvalix.ue.user.dao;

import org.lorvalix.framework.mybatis.mapper.EntityMapper;
import org.lorvalix.ue.user.data.UserArchive;

public interface ArchiveMapper extends EntityMapper<UserArchive>{

}
