/*
 * Command-line tool that empties a fixed set of model tables and reloads them from an SQL dump.
 * Each INSERT line is rewritten to the schema's naming, with table X becoming XMODEL and
 * ID-suffixed columns gaining an underscore, then run as a native query inside one transaction.
 */
package cz.lantemex.otherkosmos.dal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ReinitDatabase {

	private static Logger logger = Logger.getLogger(ReinitDatabase.class.getCanonicalName());

	/**
	 * Deletion commits on its own first, so a failed import leaves the tables empty.
	 */
	public static void main(String[] args) {
		deleteData();
		importData();
	}

	private static void importData() {
		File sqlData = new File("003_desktop/main2.db.sql");

		System.out.println("Importing data .......");
		DataSourceFactory.getInstance().getEm().getTransaction().begin();
		// Foreign-key checks are off during the import so rows can be inserted in the dump's
		// order.
		DataSourceFactory.getInstance().getEm().createNativeQuery("SET REFERENTIAL_INTEGRITY FALSE;").executeUpdate();
		try (BufferedReader dataReader = new BufferedReader(new FileReader(sqlData));) {
			// Only lines starting with INSERT INTO are run; everything else in the dump is
			// skipped.
			dataReader.lines().filter(line -> line.startsWith("INSERT INTO")).forEach(line -> {
				//get column names
				String firstPart = line.split("VALUES")[0];
				String[] parts = firstPart.split("[\\(\\)]");
				// For INSERT INTO "Quest" ("QuestID","Name") the text before the first parenthesis
				// yields Quest between its quotes, and the text inside yields the columns QuestID
				// and Name.
				String tableName = parts[0].split("\"")[1];
				List<String> columnNames = Arrays.asList(parts[1].split("[,\" ]+")).stream()
						.filter(column -> !column.isEmpty()).collect(Collectors.toList());

				//change table and column names
				String sql = line.replaceFirst(tableName, (tableName + "Model").toUpperCase());
				for (String column : columnNames) {
					// QuestID becomes QUEST_ID and Name becomes NAME; ItemID would become ITEM_ID
					// and is turned back into ITEMID, while a bare ID stays ID because the pattern
					// needs a character before it.
					String newColumn = column.toUpperCase().replaceAll("(.+)ID$", "$1_ID").replace("ITEM_ID", "ITEMID");
					sql = sql.replaceFirst(column, newColumn);
				}

				//execute SQL
				DataSourceFactory.getInstance().getEm().createNativeQuery(sql).executeUpdate();
			});
			DataSourceFactory.getInstance().getEm().createNativeQuery("SET REFERENTIAL_INTEGRITY TRUE").executeUpdate();
			DataSourceFactory.getInstance().getEm().getTransaction().commit();
			System.out.println("Done.");
		} catch (FileNotFoundException e) {
			logger.log(Level.SEVERE, "Cannot open SQL file with database data.", e);
			DataSourceFactory.getInstance().getEm().getTransaction().rollback();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Cannot read SQL file with database data.", e);
			DataSourceFactory.getInstance().getEm().getTransaction().rollback();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Uknown error.", e);
			DataSourceFactory.getInstance().getEm().getTransaction().rollback();
		}

	}

	private static void deleteData() {
		DataSourceFactory.getInstance().getEm();
		System.out.println("Deleting old data.....");
		DataSourceFactory.getInstance().getEm().getTransaction().begin();
		String[] tableNames ={ "Experience", "QuestObjective", "Quest", "Creature", "BodyPart","Species",
				"Spawn", "StatSet", "QuestObjective"};
		for (String table : tableNames) {
			// "Spawn" becomes delete from SPAWNMODEL; tables are emptied in array order within one
			// transaction.
			DataSourceFactory.getInstance().getEm().createNativeQuery("delete from " + table.toUpperCase()+"MODEL").executeUpdate();
		}

		DataSourceFactory.getInstance().getEm().getTransaction().commit();
		System.out.println("Database empty!");
	}
}
