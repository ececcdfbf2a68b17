/*
 * Picks one of four JotService instances by an integer key: -3 gives the debug mock, -2 the report
 * mock and -1 the plain mock, while 0 and every other value give JotServiceImpl. All four are
 * created once, when the class loads, and are shared by every caller.
 */
package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.util.GenConst;

public class JotServiceFactory implements GenConst {

    private static JotService mockJotService = new MockJotServiceImpl();

    private static JotService mockDebugJotService = new MockDebugJotServiceImpl();

    private static JotService mockReportService = new JotServiceMock01RptImpl();

    private static JotService jotService =
            new JotServiceImpl();

    public static JotService getJotService() {
        // The key comes from the "jot.service" application property; if that is missing or not
        // numeric, parseInt throws NumberFormatException.
        return getDecentService(Integer.parseInt(ChaseInkApplication
                .getPropertyValue("jot.service")));
    }

    public static JotService getJotService(int key) {
        return getDecentService(key);
    }

    public static JotService getDecentService(int key) {

        JotService returnService = null;

        switch (key) {

            case -3:
                returnService = mockDebugJotService;
                break;

            case -2:
                returnService = mockReportService;
                break;

            case -1:
                returnService = mockJotService;
                break;

            case 0:
                returnService = jotService;
                break;

            // An unknown key such as 7 falls back to the real service instead of failing.
            default:
                returnService = jotService;
        }
        return returnService;
    }

}
