/*
 * Compares the resource ids in the R.java that aapt generates at build time with those in the
 * R.java kept in the source tree, failing on any packaged name whose id differs or is absent
 * there.
 */
package com.branotra.branotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

// Every resource that aapt packages keeps the id that the committed R.java gives it
public class ResourceIdTest {
	/**
	 * Maps type.name to its hex id; each int field is filed under the last class name seen before
	 * it, so nested classes such as id or layout give id.board_view and the like.
	 */
	static Map<String, String> ids(String path) throws Exception {
		Map<String, String> found = new HashMap<String, String>();
		String type = "";
		// Only lowercase hex ids of the form int name=0x...; are matched, so a field written with
		// spaces around = or with uppercase hex is not collected.
		Matcher m = Pattern.compile("class (\\w+)|int (\\w+)=(0x[0-9a-f]+);")
				.matcher(new String(Files.readAllBytes(Paths.get(path))));
		while (m.find()) {
			// Group 1 is set only by a class declaration, which changes the current type for the
			// fields that follow.
			if (m.group(1) != null)
				type = m.group(1);
			else
				found.put(type + "." + m.group(2), m.group(3));
		}
		return found;
	}

	@Test
	public void packagedIdsMatchCommittedR() throws Exception {
		Map<String, String> packaged = ids("target/aapt-gen/com/branotra/branotra/R.java");
		Map<String, String> committed = ids("src/main/java/com/branotra/branotra/R.java");
		// Guards against a path or pattern that matches nothing, which would let the loop below
		// pass without checking anything.
		assertTrue(packaged.size() > 100);
		// Only packaged ids are checked, with the key as the failure message; extra entries in the
		// committed file are not looked at.
		for (Map.Entry<String, String> e : packaged.entrySet())
			assertEquals(e.getKey(), committed.get(e.getKey()), e.getValue());
	}
}
