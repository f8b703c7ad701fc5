/*
 * Operations on stored avatars: batch insert, delete, update, and lookups of all rows, a page, by
 * id, by resource or by saved flag.
 */
package com.calrelin.skinsvr.data.database;

import com.calrelin.skinsvr.data.model.Avatar;

import java.util.List;

public interface AvatarDao {
	void insertAll(List<Avatar> avatarList);

	void delete(Avatar avatar);

	void update(Avatar avatar);

	List<Avatar> getAll();

	List<Avatar> getLimit(int limit, int offset);

	Avatar getById(long id);

	Avatar getByResource(String resource);

	List<Avatar> getBySaved(boolean isSaved);
}
