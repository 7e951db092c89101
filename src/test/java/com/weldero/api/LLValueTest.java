package com.weldero.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class LLValueTest {

	@Test
	void everyTypeTravelsAndComesBackEqual() {
		LLValue list = new LLValue().setList();
		list.add("it's");
		list.add(-42);
		LLValue record = new LLValue().setRecord();
		record.add("When", new LLValue(2026, 12, 10, 20, 5, 9));
		record.add("Ratio", 2.5);
		LLValue table = new LLValue().setTable();
		table.add("ID", 0);
		table.add("Name", "");
		LLValue row = new LLValue().setList();
		row.add(7);
		row.add("a\\b\nc");
		table.add(row);
		LLValue assoc = new LLValue().setAssocNotSet();
		assoc.add("List", list);
		assoc.add("Record", record);
		assoc.add("Table", table);
		assoc.add("Done", true);
		assoc.add("Nothing", new LLValue());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new LLOutputStream(bytes).writeValue(assoc);
		LLValue back = LLValue.crack(new LLInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		assertEquals(assoc, back);
		assertEquals("it's", back.toValue("list").toString(0));
		assertEquals(-42, back.toValue("LIST").toInteger(1));
		assertEquals("D/2026/12/10:20:5:9", back.toValue("Record").toValue("when").toString());
		assertEquals(1, back.toValue("Table").size());
		assertEquals("a\\b\nc", back.toValue("Table").toValue(0, "Name").toString());
		assertEquals(true, back.toBoolean("Done"));
		assertEquals(true, back.toValue("Nothing").isUndefined());
	}

	@Test
	void aTableWithANegativePointComesBackEqualAndDropsAColumnByName() {
		LLValue table = new LLValue().setTable();
		table.add("ID", 0);
		table.add("Where", "");
		LLValue row = new LLValue().setList();
		row.add(7);
		row.add(new LLValue(new LLPoint(-3, -4)));
		table.add(row);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new LLOutputStream(bytes).writeValue(table);
		LLValue back = LLValue.crack(new LLInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(table, back);

		back.remove("ID");
		assertEquals(1, back.width());
		assertEquals("(-3,-4)", back.toValue(0, "Where").toString());
	}

	@Test
	void textThatEndsInsideAValueFailsInsteadOfHanging() {
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertThrows(LLIOException.class, () -> LLValue.crack(new LLInputStream(new ByteArrayInputStream("'it".getBytes()))));
			assertThrows(LLIOException.class, () -> LLValue.crack(new LLInputStream(new ByteArrayInputStream("R<'a'=1".getBytes()))));
			assertThrows(LLIOException.class, () -> LLUndefined.crack(new LLInputStream(new ByteArrayInputStream(new byte[0]))));
		});
	}

	@Test
	void aStreamThatFailsWhileAValueIsWrittenIsReported() {
		LLOutputStream broken = new LLOutputStream(new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		}, true);
		for (LLValue value : new LLValue[] { new LLValue(7), new LLValue(2.5), new LLValue(2026, 12, 10, 20, 5, 9), new LLValue().setError(3) })
			assertThrows(LLIOException.class, () -> broken.writeValue(value));
	}
}
