package com.example.gg.weinstalled.common.uitl;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * A workbook with one sheet, written with jxl (Excel 97 .xls format). Cells are kept in memory
 * and the file is written on close().
 */
public class ExcelSheet {
    private WritableWorkbook workbook;
    private WritableSheet sheet;

    private ExcelSheet(WritableWorkbook workbook) {
        this.workbook = workbook;
        this.sheet = workbook.createSheet("devices", 0);
    }

    /**
     * Creates the workbook for file. Throws IOException when it cannot be created.
     */
    public static ExcelSheet sheet(File file) throws IOException {
        return new ExcelSheet(Workbook.createWorkbook(file));
    }

    /**
     * Puts one cell. A cell that cannot be added is logged and skipped.
     */
    public void label(Label label) {
        try {
            sheet.addCell(label);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the file and releases the workbook. Failures are logged.
     */
    public void close() {
        try {
            workbook.write();
            workbook.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }
}
