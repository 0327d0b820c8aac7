package com.velvera.ipmi.blade;

import java.util.ArrayList;

/**
 * Mother board sensors for the BHDME blade (model 5): the dual socket board of the
 * BHQME (quad socket) line. Same 35 byte sensor block as MB_BHQME_SensorEntity, of which
 * the board has CPU1 and CPU2 only.
 */
public class MB_BHDME_SensorEntity extends MB_BHQME_SensorEntity
{
    public ArrayList generateFailureReport( BladeEntity bladeEntity , int bladeNumber )
    {
        ArrayList failures = new ArrayList();

        if ( this.getFlag() != 1 )
        {
            return failures;
        }

        if ( this.checkRemoteCPU1Temp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU1_TEMP ));
        }

        if ( this.checkRemoteCPU2Temp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, CPU2_TEMP ));
        }

        if ( this.checkSystemTemp() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "System Temp" ));
        }

        if ( this.checkCpu1CoreVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "CPU1 Vcore" ));
        }

        if ( this.checkCpu2CoreVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "CPU2 Vcore" ));
        }

        if ( this.checkV1p2() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "1.2V" ));
        }

        if ( this.checkV3p3() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "3.3V" ));
        }

        if ( this.checkV12() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "12V" ));
        }

        if ( this.checkV5() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "5V" ));
        }

        if ( this.checkV5sb() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "5VSB" ));
        }

        if ( this.checkBatteryVoltage() == 1 )
        {
            failures.add(generateBladeSensorFailure( bladeEntity, bladeNumber, "VBAT" ));
        }

        return failures;
    }

    public String toFormatedString()
    {
        formatedString = new StringBuffer();
        formatedString.append(String.format(formatTemplate, "Status", "Sensor"  , "Reading", "Low Limit", "High Limit" ) );
        formatedString.append(String.format(formatTemplate,   "------", "------", "-------", "---------", "----------"          ));

        addRaw( this.checkRemoteCPU1Temp()      , CPU1_TEMP     , "" + showCandF(getRemoteCPU1Temp())     , "N/A", ""  + showCandF(getRemoteCPU1TempHighLimit())    );
        addRaw( this.checkRemoteCPU2Temp()      , CPU2_TEMP     , "" + showCandF(getRemoteCPU2Temp())     , "N/A", ""  + showCandF(getRemoteCPU2TempHighLimit())    );
        addRaw( this.checkSystemTemp()          , "System Temp" , "" + showCandF(getSystemTemp())         , "N/A", ""  + showCandF(getSystemTempHighLimit())        );

        // A CPU reading 0 degrees has its core voltage cleared as well
        if ( getRemoteCPU1Temp() == 0 )
        {
            setCpu1CoreVoltage( ( byte )0 );
        }

        if ( getRemoteCPU2Temp() == 0 )
        {
            setCpu2CoreVoltage( ( byte )0 );
        }

        addRaw( this.checkCpu1CoreVoltage()     , "CPU1 Vcore"  , d2StrV( getCpu1CoreVoltageFormula() ) , d2StrV( getCpu1CoreVoltageLowLimit() ) , d2StrV( getCpu1CoreVoltageHighLimit() ) );
        addRaw( this.checkCpu2CoreVoltage()     , "CPU2 Vcore"  , d2StrV( getCpu2CoreVoltageFormula() ) , d2StrV( getCpu2CoreVoltageLowLimit() ) , d2StrV( getCpu2CoreVoltageHighLimit() ) );
        addRaw( this.checkV1p2()                , "1.2V"        , d2StrV( getV1p2Formula() )                    , d2StrV( getV1p2LowLimit() )           , d2StrV( getV1p2HighLimit() )          );
        addRaw( this.checkV3p3()                , "3.3V"        , d2StrV( getV3p3Formula() )                    , d2StrV( getV3p3LowLimit() )           , d2StrV( getV3p3HighLimit() )          );
        addRaw( this.checkV12()                 , "12V"         , d2StrV( getV12Formula() )                     , d2StrV( getV12LowLimit() )            , d2StrV( getV12HighLimit() )           );
        addRaw( this.checkV5()                  , "5V"          , d2StrV( getV5Formula() )                      , d2StrV( getV5LowLimit() )             , d2StrV( getV5HighLimit() )            );
        addRaw( this.checkV5sb()                , "5VSB"        , d2StrV( getV5sbFormula() )                    , d2StrV( getV5sbLowLimit() )           , d2StrV( getV5sbHighLimit() )          );
        addRaw( this.checkBatteryVoltage()      , "VBAT"        , d2StrV( getBatteryVoltageFormula() )          , d2StrV( getBatteryVoltageLowLimit() ) , d2StrV( getBatteryVoltageHighLimit() ));

        return formatedString.toString();
    }

    public ArrayList<TemperatureData> getTemperatures()
    {
        ArrayList<TemperatureData> list = new ArrayList<TemperatureData>();
        list.add(createTemperatureData( this.checkRemoteCPU1Temp()      , CPU1_TEMP     , ""+showCandF(getRemoteCPU1Temp())     , "N/A" , ""+showCandF(getRemoteCPU1TempHighLimit())   ));
        list.add(createTemperatureData( this.checkRemoteCPU2Temp()      , CPU2_TEMP     , ""+showCandF(getRemoteCPU2Temp())     , "N/A" , ""+showCandF(getRemoteCPU2TempHighLimit())   ));
        list.add(createTemperatureData( this.checkSystemTemp()          , "System Temp" , ""+showCandF(getSystemTemp())         , "N/A" , ""+showCandF(getSystemTempHighLimit())       ));
        return list;
    }
}
