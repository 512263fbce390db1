/*
 * Produces an estimated blood pressure pair as a two-element array from a heart rate.
 * get_virtual_bp_data picks one of two formulas: a randomised estimate around the calibrated value
 * when show_blood_pressure is true, and otherwise a fixed estimate built from tables and offsets.
 * All randomness comes from one shared Random, so the first path can give different results for
 * the same input.
 */
package cn.lorrovel.htwatch.ui.v4;

import java.util.Random;

public class BloodPressureAlgorithm {
    /**
     * Shared by every call. Each draw is 0 to 999 and is reduced modulo small bounds below.
     */
    private static Random random = new Random();

    static int[] get_virtual_bp_data(boolean show_blood_pressure, int hr, int u32_age, int u32_height, int u32_weight, int sex, int bp_calib_sys, int bp_calib_dia){
        // When show_blood_pressure is false, the profile and calibration arguments are all zeroed
        // first. Hrs3300_bp_age_fn then uses its youngest row, skips the BMI and age adjustments
        // and applies no calibration, so only hr matters; for example, hr 75 gives {117, 73}.
        if(!show_blood_pressure) {
            u32_age      = 0;
            u32_height   = 0;
            u32_weight   = 0;
            sex          = 0;
            bp_calib_sys = 0;
            bp_calib_dia = 0;
        }
        if (show_blood_pressure) {
            // The second argument is the constant 170, which sets max_fluctuations to 10 and skips
            // the loops guarded by flexure < 100. The calibration values are passed dia before
            // sys, matching that method's parameter order.
            return fang_ck18_get_virtual_bp_data(hr,170,bp_calib_dia,bp_calib_sys);
        } else {
            return  Hrs3300_bp_age_fn(hr, u32_age, u32_height, u32_weight, sex, bp_calib_sys, bp_calib_dia);
        }
    }

    private static int[] Hrs3300_bp_age_fn(int g_HRS3300_HR, int u32_age, int u32_height, int u32_weight, int sex, int bp_calib_sys, int bp_calib_dia){
        int base_value_120;
        int base_value_80;

        // Base values rise with the age bracket, and a nonzero sex lowers them by shifted
        // multiples. For example, age 25 with sex 1 gives 115-1-4=110 and 73-2=71.
        if(u32_age <= 25){
            base_value_120  =  100+15 -   sex - (sex <<2) ;
            base_value_80   =  60 +13 - (sex<<1)           ;
        }
        else if(u32_age <= 30){
            base_value_120  =  100+15 -  sex -(sex<<1 ) ;
            base_value_80   =   60+15 - (sex<<1)          ;
        }
        else if(u32_age <= 35){
            base_value_120  =  100+17 - (sex<<1) - sex ;
            base_value_80   =  60+16  - (sex<<1)          ;
        }
        else if(u32_age <= 40){
            base_value_120  =  100+20 - (sex<<2) ;
            base_value_80   =  60+20  - (sex<<1) - sex ;
        }
        else if(u32_age <= 45){
            base_value_120  =  100+24 - (sex<<1);
            base_value_80   =  60+21  - (sex<<1) - sex ;
        }
        else if(u32_age <= 50){
            base_value_120  =  100+28 ;
            base_value_80   =  60+22  - (sex<<1) - sex;
        }
        else if(u32_age <= 55){
            base_value_120  =  100+34 ;
            base_value_80   =  60+24  - (sex<<2)           ;
        }
        else if(u32_age <= 60){
            base_value_120  =  100+37 + (sex<<1);
            base_value_80   =  60+24  - (sex<<1 )          ;
        }
        else{
            base_value_120  =  100+48 - (sex<<1) - sex;
            base_value_80   =  60+26  - (sex<<1) - sex;
        }

        // Heart-rate estimate in four bands. For example, hr 50 gives 130+(-60>>1)=100 and
        // 85-20=65, and hr 75 gives 110+7=117 and 68+5=73; the >>1 on a negative number rounds
        // toward negative infinity.
        int g_hr_bp_value_1;
        int g_hr_bp_value_2;
        //standard bp for HR
        if(g_HRS3300_HR < 65){
            if(g_HRS3300_HR < 58){
                g_hr_bp_value_1  = 130 + (((g_HRS3300_HR - 70) *3) >> 1)              ;
                g_hr_bp_value_2  =  85 +  (g_HRS3300_HR - 70)                         ;
            }
            else{
                g_hr_bp_value_1  = 120 + (((g_HRS3300_HR - 70) *3) >> 1)              ;
                g_hr_bp_value_2  =  75 +  (g_HRS3300_HR - 70)                         ;
            }
        }
        else if(g_HRS3300_HR > 85){
            g_hr_bp_value_1 = 95 + (((g_HRS3300_HR - 70) *3) >> 1);
            g_hr_bp_value_2 = 73 + (g_HRS3300_HR % 10)            ;
        }
        else{
            g_hr_bp_value_1 = 110 + (((g_HRS3300_HR - 70) *3) >> 1);
            g_hr_bp_value_2 = 68 + (g_HRS3300_HR % 10)             ;
        }

        // Example: hr 120 gives 95+75=170 before this cap and 135+0=135 after it.
        if(g_hr_bp_value_1 > 140){
            g_hr_bp_value_1 = 135 + (g_HRS3300_HR %10)             ;//when bp > 140, force bp = 135-144
        }

        // Eight times weight divided by the square of height/100, in integer math; weight 70 and
        // height 175 give 5600000/30625=182. A zero height or weight leaves it at 0, which the
        // branches below treat as unknown.
        int Bp_u16_Bmi = 0;
        if((u32_height != 0) && (u32_weight != 0 ))
        {
            Bp_u16_Bmi = (u32_weight * 100*100 ) <<3;
            Bp_u16_Bmi = (Bp_u16_Bmi / (u32_height * u32_height));
        }
        // Age 0 skips all profile adjustment. Otherwise the heart-rate value's distance from a
        // reference is halved (quartered for a nonzero sex under 35) and added to the age base,
        // and then BMI and height corrections apply.
        if(u32_age > 0)
        {
            if(sex == 0)
            {
                if(u32_age < 35) {
                    // Example, with sex 0, age 25, hr 75 and no BMI: (117-115)>>1 + 115 = 116, and
                    // (73-74)>>1 + 73 = 72, because -1>>1 is -1.
                    g_hr_bp_value_1 = ((g_hr_bp_value_1 - 115) >> 1) + base_value_120;
                    g_hr_bp_value_2 = ((g_hr_bp_value_2 - 74 ) >> 1) + base_value_80 ;
                    if(Bp_u16_Bmi != 0 && (Bp_u16_Bmi < 184) && g_HRS3300_HR > 70)
                    {
                        g_hr_bp_value_1 = g_hr_bp_value_1 - 5       ;
                    }
                }
                else{
                    if(Bp_u16_Bmi != 0)
                    {
                        g_hr_bp_value_1 = ((g_hr_bp_value_1 - 115) >> 1) + base_value_120 +(((Bp_u16_Bmi - 184) * (80-34)) /80)      ;
                    }
                    else{
                        g_hr_bp_value_1 = ((g_hr_bp_value_1 - 115) >> 1) + base_value_120 ;
                    }
                    g_hr_bp_value_2 = ((g_hr_bp_value_2 - 74 ) >> 1) + base_value_80 ;
                    if(u32_height < 165 && Bp_u16_Bmi > 200 )
                    {
                        g_hr_bp_value_1 = g_hr_bp_value_1 + 10       ;
                    }
                }
            }
            else{
                if(u32_age < 35) {
                    g_hr_bp_value_1 = ((g_hr_bp_value_1 - 110) >> 2) + base_value_120;
                    g_hr_bp_value_2 = ((g_hr_bp_value_2 - 72 ) >> 2) + base_value_80 ;
                    if(Bp_u16_Bmi != 0 && (Bp_u16_Bmi < 176))
                    {
                        g_hr_bp_value_1 = g_hr_bp_value_1 - 5     ;
                    }
                }
                else{
                    if(Bp_u16_Bmi != 0)
                    {
                        g_hr_bp_value_1 = ((g_hr_bp_value_1 - 110) >> 1) + base_value_120 + ((Bp_u16_Bmi - 184) >> 2);
                    }
                    else{
                        g_hr_bp_value_1 = ((g_hr_bp_value_1 - 110) >> 1) + base_value_120 ;
                    }
                    g_hr_bp_value_2 = ((g_hr_bp_value_2 - 72 ) >> 1) + base_value_80 ;
                }
            }
        }

        // Calibration applies only when both values are nonzero. It shifts each result by the
        // calibrated reading minus a fixed reference, and the reference differs by sex.
        if(bp_calib_dia != 0 && bp_calib_sys != 0)
        {
            if(sex == 0)
            {
                g_hr_bp_value_1 = g_hr_bp_value_1 + bp_calib_sys -  118;
                g_hr_bp_value_2 = g_hr_bp_value_2 + bp_calib_dia -  75 ;
            }
            else{
                g_hr_bp_value_1 = g_hr_bp_value_1 + bp_calib_sys -  112;
                g_hr_bp_value_2 = g_hr_bp_value_2 + bp_calib_dia -  70 ;
            }
        }
        return new int[]{g_hr_bp_value_1, g_hr_bp_value_2};
    }


    /**
     * The jitter bound comes from flexure. The first value starts from calib_sys, moves with the
     * heart-rate band and random jitter, then passes through a calibration-dependent nudge, the
     * optional bound loops and a 205 cap. The second value is derived from the final first value.
     */
    private static int[] fang_ck18_get_virtual_bp_data(int hr, int flexure, int calib_dia, int calib_sys){
        int result_sys;
        int result_dia;
        int max_fluctuations ;
        if(flexure > 300){
            max_fluctuations = (int)(calib_sys * 0.1);
            if(max_fluctuations <= 16){
                max_fluctuations = 16;
            }
        }
        else if (flexure > 250){
            max_fluctuations = 14;
        }
        else if (flexure > 200){
            max_fluctuations = 12;
        }
        else if(flexure > 150){
            max_fluctuations = 10;
        }
        else {
            max_fluctuations = 7;
        }
        // One coin flip sets the direction for both the mid-band formula and the later draw%3
        // nudge.
        boolean add_up = ((get_random_data() % 2 ) == 0);//true add up,false add down


        if(hr > 110){
            result_sys  = (int)(calib_sys - 5 + ((hr-110) * 0.25) + (get_random_data() % max_fluctuations))   ;
        }
        else if(hr > 85)
        {
            result_sys = (int)(calib_sys - 5 + ((hr-85) * 0.35) + (get_random_data() % max_fluctuations))  ;
        }
        else if((hr < 65) &&(hr != 0))
        {
            // An hr of 0 is excluded here and falls to the mid band, where |0-75|*0.6 adds or
            // subtracts 45.
            result_sys = (int)(calib_sys - 5 - ((65-hr) * 0.4) - (get_random_data() % max_fluctuations))   ;
        }
        else{
            if(add_up)
            {
                // Example: with calib_sys 120, hr 75, add_up true and draw%10 = 6, 120+0+3.0
                // truncates to 123.
                result_sys  = (int)(calib_sys + ((0.6*Math.abs(hr-75))) + ((get_random_data() % max_fluctuations)/2.0F))    ;
            }
            else{
                result_sys  = (int)(calib_sys - ((0.6*Math.abs(hr-75))) - ((get_random_data() % max_fluctuations)/2.0F))   ;
            }
        }

        int max_fluctuations_range;
        int max_bp;
        int min_bp;
        // The calibration value also picks a range and an offset; max_bp and min_bp are used only
        // by the loops under flexure < 100. Continuing the example, 120 falls in the middle band,
        // and a draw%3 of 1 gives 124.
        if(calib_sys < 70)
        {
            max_fluctuations_range = 2 ;
            max_bp                 = calib_sys + 8;
            min_bp                 = calib_sys - max_fluctuations_range;
            result_sys             = result_sys + 3            ;
        }
        else if(calib_sys > 130)
        {
            max_fluctuations_range = (16/2) ;
            max_bp                 = calib_sys + max_fluctuations_range - 5;
            min_bp                 = calib_sys - max_fluctuations_range;
            result_sys             = result_sys - 3            ;
        }
        else{
            max_fluctuations_range = (16/2) ;
            max_bp                 = calib_sys + max_fluctuations_range;
            min_bp                 = calib_sys - max_fluctuations_range;
            if(add_up)
            {
                result_sys = result_sys + get_random_data()%3;
            }
            else{
                result_sys = result_sys - get_random_data()%3;
            }
        }

        if(flexure < 100) {
            while (result_sys > max_bp) {
                result_sys = result_sys - (get_random_data() % 4);
            }
            while (result_sys < min_bp) {
                result_sys = result_sys + (get_random_data() % 4);
            }
        }

        // Any value above 205 is replaced by a value from 198 to 205.
        if(result_sys > 205 ) {
            result_sys = 205 - (get_random_data()%8)   ;
        }
        // The result is the truncated product; for example, 124*0.639=79.2 gives 79.
        result_dia = (int)(result_sys * 0.639);
        return new int[]{result_sys, result_dia};
    }

    private static int get_random_data()
    {
        int data = random.nextInt(1000);
        return data;
    }


}
