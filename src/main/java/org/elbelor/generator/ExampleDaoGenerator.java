/*
 * Generates greenDAO sources for a version 1 schema, with entity classes in package bean and DAO
 * classes in package dao. It defines the SmokeSet table, then generateAll writes the code to a
 * fixed output directory.
 */
package org.elbelor.generator;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class ExampleDaoGenerator {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1,"bean");
        schema.setDefaultJavaPackageDao("dao");
        addSmokeSet(schema);
        new DaoGenerator().generateAll(schema,
                "C:/Users/user/Desktop/workspace/android/WuliElves/app/src/main/java-gen");
    }
    private static void addSmokeSet(Schema schema){
        Entity entity = schema.addEntity("SmokeSet");
        entity.addIdProperty().primaryKey().autoincrement();  //自增主键
        // The did column must be set before insert, while the two string columns may be null.
        entity.addLongProperty("did").notNull();
        entity.addStringProperty("deviceAddress");
        entity.addStringProperty("deviceScene");
    }
}
