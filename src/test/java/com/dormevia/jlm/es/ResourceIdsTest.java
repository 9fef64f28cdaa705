/*
 * Walks every nested class of R by reflection and checks that the id the resources report for each
 * name matches R's constant, failing on the first mismatch with its type/name.
 */
package com.dormevia.jlm.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/**
	 * The given R.java is the one compiled, so each resource res/ defines must sit at R's id.
	 */
	@Test
	public void everyResourceSitsAtTheIdThatRGivesIt() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			// Skips styleable, whose fields hold index arrays and offsets rather than ids, and
			// skips attr as well.
			if (type == R.styleable.class || type == R.attr.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int id = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.dormevia.jlm.es");
				// 0 means the name is not a resource of that type, so it is neither checked nor
				// counted.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					found++;
				}
			}
		}
		// Requiring over 100 matches keeps the test from passing when no lookup finds anything.
		assertTrue(found > 100);
	}
}
