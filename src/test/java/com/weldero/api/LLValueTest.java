/*
 * Round-trips LLValue trees through LLOutputStream and back through LLValue.crack or
 * LLInputStream, in text and binary mode. It also checks the typed element setters, LLConnect's
 * marshalling of boxed arguments, and that cut-off or failing streams end in LLIOException. Each
 * test builds its own values and streams, so none depends on another.
 */
package com.weldero.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Date;

import org.junit.jupiter.api.Test;

class LLValueTest {

	@Test
	void everyTypeTravelsAndComesBackEqual() {
		// One assoc nests every kind of value, so a single write and crack covers them all, and
		// assertEquals compares the whole tree.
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
		// A backslash and a newline must survive the text form's escaping.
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
		// Lookups ignore case: "list" and "LIST" both find the field added as "List".
		assertEquals("it's", back.toValue("list").toString(0));
		assertEquals(-42, back.toValue("LIST").toInteger(1));
		assertEquals("D/2026/12/10:20:5:9", back.toValue("Record").toValue("when").toString());
		// size counts a table's rows, here one, not its two columns.
		assertEquals(1, back.toValue("Table").size());
		assertEquals("a\\b\nc", back.toValue("Table").toValue(0, "Name").toString());
		assertEquals(true, back.toBoolean("Done"));
		assertEquals(true, back.toValue("Nothing").isUndefined());
	}

	@Test
	void binaryStringLengthCountsBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// true selects binary mode, where a string's length prefix counts encoded bytes. "año" is
		// three characters but four UTF-8 bytes, so a character count would shift where "x"
		// starts.
		LLOutputStream out = new LLOutputStream(bytes, true);
		out.fEncoding = "UTF-8";
		out.writeString("año");
		out.writeString("x");
		LLInputStream in = new LLInputStream(new java.io.PushbackInputStream(new ByteArrayInputStream(bytes.toByteArray())), "UTF-8");
		assertEquals("año", in.readString());
		assertEquals("x", in.readString());
	}

	@Test
	void elementSettersStoreTheirOwnTypes() {
		LLValue list = new LLValue().setList();
		list.add(0);
		list.add(0);
		list.add(0);
		list.setError(0, 5);
		// Given a string, setInteger and setDouble still store an integer and a double, and
		// setError stores an error; the asserts below check the type, not just the value.
		list.setInteger(1, "12");
		list.setDouble(2, "2.5");
		LLValue record = new LLValue().setRecord();
		record.add("E", 0);
		record.add("I", 0);
		record.add("D", 0);
		record.setError("E", 5);
		record.setInteger("I", "12");
		record.setDouble("D", "2.5");
		LLValue table = new LLValue().setTable();
		table.add("E", 0);
		table.add("I", 0);
		table.add("D", 0);
		// The table's row 0 comes from list, so the table setters have a row to write into.
		table.add(list);
		table.setError(0, "E", 5);
		table.setInteger(0, "I", "12");
		table.setDouble(0, "D", "2.5");

		assertEquals(true, list.toValue(0).isError() && record.toValue("E").isError() && table.toValue(0, "E").isError());
		assertEquals(true, list.toValue(1).isInteger() && record.toValue("I").isInteger() && table.toValue(0, "I").isInteger());
		assertEquals(true, list.toValue(2).isDouble() && record.toValue("D").isDouble() && table.toValue(0, "D").isDouble());
		assertEquals(12, table.toValue(0, "I").toInteger());
	}

	@Test
	void boxedArgumentsAreMarshalled() {
		// Marshalling only fills fInArgs after initCall; the test reads them back without making
		// the call.
		LLConnect connect = new LLConnect("127.0.0.1", 0, "", "");
		connect.initCall("Call");
		connect.marshall("Integer", Integer.valueOf(7));
		connect.marshall("Boolean", Boolean.TRUE);
		connect.marshall("Date", new Date(86400000L));
		connect.marshall("Float", Float.valueOf(1.5f));
		connect.marshall("Double", Double.valueOf(2.5));
		assertEquals(7, connect.fInArgs.toInteger("Integer"));
		assertEquals(true, connect.fInArgs.toBoolean("Boolean"));
		assertEquals(new Date(86400000L), connect.fInArgs.toDate("Date"));
		// A Float is stored as a double; 1.5 is exact in both, so the comparison is exact.
		assertEquals(1.5, connect.fInArgs.toDouble("Float"));
		assertEquals(2.5, connect.fInArgs.toDouble("Double"));
	}

	@Test
	void anAssocTravelsInBinaryMode() {
		LLValue assoc = new LLValue().setAssocNotSet();
		assoc.add("Folio", 7);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new LLOutputStream(bytes, true).writeValue(assoc);
		LLInputStream in = new LLInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The reader is switched to binary mode through the field to match the writer's true
		// argument.
		in.fBinaryMode = true;
		assertEquals(7, in.readValue().toInteger("Folio"));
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

		// remove with a column name drops that column from the table, leaving width 1 with the
		// point still reachable by name.
		back.remove("ID");
		assertEquals(1, back.width());
		assertEquals("(-3,-4)", back.toValue(0, "Where").toString());
	}

	@Test
	void textThatEndsInsideAValueFailsInsteadOfHanging() {
		// Each read runs under a 10 second preemptive timeout, so a parser that loops at end of
		// input fails the test instead of blocking it.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertThrows(LLIOException.class, () -> LLValue.crack(new LLInputStream(new ByteArrayInputStream("'it".getBytes()))));
			assertThrows(LLIOException.class, () -> LLValue.crack(new LLInputStream(new ByteArrayInputStream("R<'a'=1".getBytes()))));
			assertThrows(LLIOException.class, () -> LLUndefined.crack(new LLInputStream(new ByteArrayInputStream(new byte[0]))));
			// An assoc text cut off after its fields cracks to an undefined value rather than
			// throwing, unlike the cut-off string and record above.
			assertEquals(true, LLValue.crack(new LLInputStream(new ByteArrayInputStream("A<1,?,'_Status'=0".getBytes()))).isUndefined());
		});
	}

	@Test
	void aStreamThatFailsWhileAValueIsWrittenOrReadIsReported() {
		// Every byte write throws, and each of the four value kinds must turn that IOException
		// into an LLIOException.
		LLOutputStream broken = new LLOutputStream(new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		}, true);
		for (LLValue value : new LLValue[] { new LLValue(7), new LLValue(2.5), new LLValue(2026, 12, 10, 20, 5, 9), new LLValue().setError(3) })
			assertThrows(LLIOException.class, () -> broken.writeValue(value));
		assertThrows(LLIOException.class, () -> LLValue.crack(new LLInputStream(new InputStream() {
			public int read() throws IOException {
				throw new IOException("reset");
			}
		})));
	}
}
