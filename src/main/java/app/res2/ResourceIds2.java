/*
 * Holds a flat table of integer resource identifiers as public static fields that other code reads
 * directly, since the class declares no methods. The long first run of fields is set from int
 * literals, each equal to the digits in its own name. The closing run copies values out of the id
 * and string tables of a generated R class in another package. All initializers run once, top to
 * bottom, when the JVM first initializes the class; after that the fields are the only shared
 * state.
 */
package app.res2;

/**
 * Asks the compiler to suppress warnings over the whole class body; it has no effect at run time.
 * Because the class is abstract, writing new ResourceIds2() does not compile, so its members are
 * reached through the class name, although a subclass could still be declared.
 */
@SuppressWarnings("all")
public abstract class ResourceIds2 {
   /**
    * Every resId field is public, static and not final, so any code that can see the class may
    * reassign it, and each read returns whatever value is current. Because the field is not final,
    * it is not a constant variable: javac does not inline it into callers, and it cannot be used
    * as a case label in a switch. Here the value 2131361869 is just the number spelled in the
    * name, so changing the name without the value, or the reverse, breaks that match.
    */
   public static int resId2131361869=2131361869;

   /**
    * Values set by these initializers are visible to every thread once class initialization
    * completes, because the JVM guarantees this for static initialization. A later reassignment
    * from ordinary code has no such guarantee, since the fields are neither volatile nor guarded
    * by a lock. A thread reading them without other synchronization may go on seeing the old
    * value.
    */
   public static int resId2131362011=2131362011;

   /**
    * Java rejects two fields with the same name, and each resId literal repeats the digits of its
    * field's name, as 2131362127 does here. As a result, no two resId fields start out holding the
    * same number. Anything that maps these values back to field names can rely on that only while
    * the name-equals-value pattern is kept.
    */
   public static int resId2131362127=2131362127;

   public static int resId2131362250=2131362250;

   public static int resId2131362359=2131362359;

   public static int resId2131362521=2131362521;

   public static int resId2131362670=2131362670;

   public static int resId2131362765=2131362765;

   public static int resId2131362895=2131362895;

   public static int resId2131362989=2131362989;

   public static int resId2131363061=2131363061;

   public static int resId2131363202=2131363202;

   public static int resId2131363339=2131363339;

   public static int resId2131363476=2131363476;

   /**
    * Declaration order is not numeric order: this field holds 2131361870, which is lower than the
    * 2131363476 declared just above it. Each resId initializer is a literal that reads no other
    * field, so moving these declarations around changes no value. That freedom ends at the fields
    * near the bottom that read from R.
    */
   public static int resId2131361870=2131361870;

   public static int resId2131362012=2131362012;

   public static int resId2131362129=2131362129;

   public static int resId2131362251=2131362251;

   public static int resId2131362360=2131362360;

   public static int resId2131362522=2131362522;

   public static int resId2131362671=2131362671;

   public static int resId2131362766=2131362766;

   public static int resId2131362897=2131362897;

   public static int resId2131362990=2131362990;

   public static int resId2131363063=2131363063;

   public static int resId2131363203=2131363203;

   public static int resId2131363342=2131363342;

   public static int resId2131363478=2131363478;

   public static int resId2131361871=2131361871;

   public static int resId2131362013=2131362013;

   public static int resId2131362130=2131362130;

   public static int resId2131362252=2131362252;

   public static int resId2131362361=2131362361;

   public static int resId2131362523=2131362523;

   public static int resId2131362673=2131362673;

   public static int resId2131362767=2131362767;

   public static int resId2131362900=2131362900;

   public static int resId2131362991=2131362991;

   public static int resId2131363064=2131363064;

   public static int resId2131363204=2131363204;

   public static int resId2131363347=2131363347;

   public static int resId2131363479=2131363479;

   public static int resId2131361895=2131361895;

   public static int resId2131362014=2131362014;

   public static int resId2131362138=2131362138;

   public static int resId2131362253=2131362253;

   public static int resId2131362362=2131362362;

   public static int resId2131362524=2131362524;

   public static int resId2131362674=2131362674;

   public static int resId2131362768=2131362768;

   public static int resId2131362901=2131362901;

   public static int resId2131362992=2131362992;

   public static int resId2131363065=2131363065;

   public static int resId2131363211=2131363211;

   public static int resId2131363351=2131363351;

   public static int resId2131363482=2131363482;

   public static int resId2131361896=2131361896;

   public static int resId2131362015=2131362015;

   public static int resId2131362139=2131362139;

   public static int resId2131362254=2131362254;

   public static int resId2131362368=2131362368;

   public static int resId2131362525=2131362525;

   public static int resId2131362675=2131362675;

   public static int resId2131362769=2131362769;

   public static int resId2131362902=2131362902;

   public static int resId2131362993=2131362993;

   public static int resId2131363066=2131363066;

   public static int resId2131363213=2131363213;

   public static int resId2131363353=2131363353;

   public static int resId2131363484=2131363484;

   public static int resId2131361897=2131361897;

   public static int resId2131362021=2131362021;

   public static int resId2131362140=2131362140;

   public static int resId2131362255=2131362255;

   public static int resId2131362369=2131362369;

   public static int resId2131362529=2131362529;

   public static int resId2131362676=2131362676;

   public static int resId2131362770=2131362770;

   public static int resId2131362903=2131362903;

   public static int resId2131362998=2131362998;

   public static int resId2131363067=2131363067;

   public static int resId2131363215=2131363215;

   public static int resId2131363365=2131363365;

   public static int resId2131363485=2131363485;

   public static int resId2131361898=2131361898;

   public static int resId2131362022=2131362022;

   public static int resId2131362141=2131362141;

   public static int resId2131362259=2131362259;

   public static int resId2131362370=2131362370;

   public static int resId2131362530=2131362530;

   public static int resId2131362678=2131362678;

   public static int resId2131362779=2131362779;

   public static int resId2131362904=2131362904;

   public static int resId2131362999=2131362999;

   public static int resId2131363068=2131363068;

   public static int resId2131363218=2131363218;

   public static int resId2131363374=2131363374;

   public static int resId2131363486=2131363486;

   public static int resId2131361899=2131361899;

   public static int resId2131362023=2131362023;

   public static int resId2131362145=2131362145;

   public static int resId2131362264=2131362264;

   public static int resId2131362377=2131362377;

   public static int resId2131362531=2131362531;

   public static int resId2131362679=2131362679;

   public static int resId2131362805=2131362805;

   public static int resId2131362905=2131362905;

   public static int resId2131363000=2131363000;

   public static int resId2131363069=2131363069;

   public static int resId2131363222=2131363222;

   public static int resId2131363375=2131363375;

   public static int resId2131363487=2131363487;

   public static int resId2131361900=2131361900;

   public static int resId2131362024=2131362024;

   public static int resId2131362146=2131362146;

   public static int resId2131362265=2131362265;

   public static int resId2131362378=2131362378;

   public static int resId2131362532=2131362532;

   public static int resId2131362680=2131362680;

   public static int resId2131362806=2131362806;

   public static int resId2131362906=2131362906;

   public static int resId2131363001=2131363001;

   public static int resId2131363079=2131363079;

   public static int resId2131363223=2131363223;

   public static int resId2131363376=2131363376;

   public static int resId2131363489=2131363489;

   public static int resId2131361903=2131361903;

   public static int resId2131362025=2131362025;

   public static int resId2131362150=2131362150;

   public static int resId2131362267=2131362267;

   public static int resId2131362379=2131362379;

   public static int resId2131362533=2131362533;

   public static int resId2131362681=2131362681;

   public static int resId2131362807=2131362807;

   public static int resId2131362907=2131362907;

   public static int resId2131363002=2131363002;

   public static int resId2131363081=2131363081;

   public static int resId2131363226=2131363226;

   public static int resId2131363378=2131363378;

   public static int resId2131363494=2131363494;

   public static int resId2131361904=2131361904;

   public static int resId2131362027=2131362027;

   public static int resId2131362151=2131362151;

   public static int resId2131362269=2131362269;

   public static int resId2131362380=2131362380;

   public static int resId2131362534=2131362534;

   public static int resId2131362682=2131362682;

   public static int resId2131362808=2131362808;

   public static int resId2131362908=2131362908;

   public static int resId2131363003=2131363003;

   public static int resId2131363085=2131363085;

   public static int resId2131363234=2131363234;

   public static int resId2131363379=2131363379;

   public static int resId2131363495=2131363495;

   public static int resId2131361905=2131361905;

   public static int resId2131362028=2131362028;

   public static int resId2131362152=2131362152;

   public static int resId2131362270=2131362270;

   public static int resId2131362381=2131362381;

   public static int resId2131362540=2131362540;

   public static int resId2131362683=2131362683;

   public static int resId2131362809=2131362809;

   public static int resId2131362909=2131362909;

   public static int resId2131363004=2131363004;

   public static int resId2131363086=2131363086;

   public static int resId2131363248=2131363248;

   public static int resId2131363381=2131363381;

   public static int resId2131363496=2131363496;

   public static int resId2131361906=2131361906;

   public static int resId2131362030=2131362030;

   public static int resId2131362165=2131362165;

   public static int resId2131362271=2131362271;

   public static int resId2131362382=2131362382;

   public static int resId2131362541=2131362541;

   public static int resId2131362686=2131362686;

   public static int resId2131362810=2131362810;

   public static int resId2131362910=2131362910;

   public static int resId2131363005=2131363005;

   public static int resId2131363090=2131363090;

   public static int resId2131363254=2131363254;

   public static int resId2131363382=2131363382;

   public static int resId2131363497=2131363497;

   public static int resId2131361908=2131361908;

   public static int resId2131362031=2131362031;

   public static int resId2131362168=2131362168;

   public static int resId2131362273=2131362273;

   public static int resId2131362383=2131362383;

   public static int resId2131362542=2131362542;

   public static int resId2131362687=2131362687;

   public static int resId2131362812=2131362812;

   public static int resId2131362911=2131362911;

   public static int resId2131363009=2131363009;

   public static int resId2131363093=2131363093;

   public static int resId2131363257=2131363257;

   public static int resId2131363383=2131363383;

   public static int resId2131363505=2131363505;

   public static int resId2131361909=2131361909;

   public static int resId2131362032=2131362032;

   public static int resId2131362169=2131362169;

   public static int resId2131362274=2131362274;

   public static int resId2131362384=2131362384;

   public static int resId2131362543=2131362543;

   public static int resId2131362688=2131362688;

   public static int resId2131362824=2131362824;

   public static int resId2131362912=2131362912;

   public static int resId2131363010=2131363010;

   public static int resId2131363095=2131363095;

   public static int resId2131363258=2131363258;

   public static int resId2131363389=2131363389;

   /**
    * At 2131363508, this is the largest resId value in the class. Every resId value is below
    * Integer.MAX_VALUE (2147483647), so each literal fits in an int without a long suffix or a
    * cast. A new literal above that limit would fail to compile rather than wrap around.
    */
   public static int resId2131363508=2131363508;

   public static int resId2131361910=2131361910;

   public static int resId2131362033=2131362033;

   public static int resId2131362170=2131362170;

   public static int resId2131362275=2131362275;

   public static int resId2131362385=2131362385;

   public static int resId2131362544=2131362544;

   public static int resId2131362689=2131362689;

   public static int resId2131362825=2131362825;

   public static int resId2131362913=2131362913;

   public static int resId2131363012=2131363012;

   public static int resId2131363097=2131363097;

   public static int resId2131363259=2131363259;

   public static int resId2131363390=2131363390;

   public static int resId2131361912=2131361912;

   public static int resId2131362034=2131362034;

   public static int resId2131362172=2131362172;

   public static int resId2131362277=2131362277;

   public static int resId2131362388=2131362388;

   public static int resId2131362546=2131362546;

   public static int resId2131362690=2131362690;

   public static int resId2131362831=2131362831;

   public static int resId2131362928=2131362928;

   public static int resId2131363013=2131363013;

   public static int resId2131363107=2131363107;

   public static int resId2131363260=2131363260;

   public static int resId2131363394=2131363394;

   public static int resId2131361913=2131361913;

   public static int resId2131362035=2131362035;

   public static int resId2131362177=2131362177;

   public static int resId2131362278=2131362278;

   public static int resId2131362390=2131362390;

   public static int resId2131362547=2131362547;

   public static int resId2131362691=2131362691;

   public static int resId2131362833=2131362833;

   public static int resId2131362929=2131362929;

   public static int resId2131363014=2131363014;

   public static int resId2131363110=2131363110;

   public static int resId2131363265=2131363265;

   public static int resId2131363395=2131363395;

   public static int resId2131361914=2131361914;

   public static int resId2131362036=2131362036;

   public static int resId2131362178=2131362178;

   public static int resId2131362279=2131362279;

   public static int resId2131362391=2131362391;

   public static int resId2131362551=2131362551;

   public static int resId2131362692=2131362692;

   public static int resId2131362834=2131362834;

   public static int resId2131362930=2131362930;

   public static int resId2131363015=2131363015;

   public static int resId2131363141=2131363141;

   public static int resId2131363273=2131363273;

   public static int resId2131363397=2131363397;

   public static int resId2131361915=2131361915;

   public static int resId2131362037=2131362037;

   public static int resId2131362179=2131362179;

   public static int resId2131362280=2131362280;

   public static int resId2131362442=2131362442;

   public static int resId2131362554=2131362554;

   public static int resId2131362693=2131362693;

   public static int resId2131362835=2131362835;

   public static int resId2131362931=2131362931;

   public static int resId2131363016=2131363016;

   public static int resId2131363142=2131363142;

   public static int resId2131363274=2131363274;

   public static int resId2131363398=2131363398;

   public static int resId2131361916=2131361916;

   public static int resId2131362038=2131362038;

   public static int resId2131362180=2131362180;

   public static int resId2131362281=2131362281;

   public static int resId2131362443=2131362443;

   public static int resId2131362558=2131362558;

   public static int resId2131362698=2131362698;

   public static int resId2131362836=2131362836;

   public static int resId2131362932=2131362932;

   public static int resId2131363017=2131363017;

   public static int resId2131363143=2131363143;

   public static int resId2131363275=2131363275;

   public static int resId2131363400=2131363400;

   public static int resId2131361919=2131361919;

   public static int resId2131362039=2131362039;

   public static int resId2131362182=2131362182;

   public static int resId2131362287=2131362287;

   public static int resId2131362445=2131362445;

   public static int resId2131362559=2131362559;

   public static int resId2131362699=2131362699;

   public static int resId2131362837=2131362837;

   public static int resId2131362933=2131362933;

   public static int resId2131363018=2131363018;

   public static int resId2131363145=2131363145;

   public static int resId2131363277=2131363277;

   public static int resId2131363401=2131363401;

   public static int resId2131361923=2131361923;

   public static int resId2131362040=2131362040;

   public static int resId2131362183=2131362183;

   public static int resId2131362289=2131362289;

   public static int resId2131362447=2131362447;

   public static int resId2131362572=2131362572;

   public static int resId2131362700=2131362700;

   public static int resId2131362838=2131362838;

   public static int resId2131362934=2131362934;

   public static int resId2131363019=2131363019;

   public static int resId2131363148=2131363148;

   public static int resId2131363280=2131363280;

   public static int resId2131363402=2131363402;

   public static int resId2131361924=2131361924;

   public static int resId2131362043=2131362043;

   public static int resId2131362184=2131362184;

   public static int resId2131362290=2131362290;

   public static int resId2131362448=2131362448;

   public static int resId2131362573=2131362573;

   public static int resId2131362701=2131362701;

   public static int resId2131362839=2131362839;

   public static int resId2131362935=2131362935;

   public static int resId2131363020=2131363020;

   public static int resId2131363150=2131363150;

   public static int resId2131363281=2131363281;

   public static int resId2131363403=2131363403;

   public static int resId2131361927=2131361927;

   public static int resId2131362045=2131362045;

   public static int resId2131362188=2131362188;

   public static int resId2131362292=2131362292;

   public static int resId2131362449=2131362449;

   public static int resId2131362574=2131362574;

   public static int resId2131362703=2131362703;

   public static int resId2131362846=2131362846;

   public static int resId2131362936=2131362936;

   public static int resId2131363021=2131363021;

   public static int resId2131363151=2131363151;

   public static int resId2131363285=2131363285;

   public static int resId2131363404=2131363404;

   public static int resId2131361929=2131361929;

   public static int resId2131362046=2131362046;

   public static int resId2131362191=2131362191;

   public static int resId2131362294=2131362294;

   public static int resId2131362450=2131362450;

   public static int resId2131362575=2131362575;

   public static int resId2131362704=2131362704;

   public static int resId2131362847=2131362847;

   public static int resId2131362940=2131362940;

   public static int resId2131363024=2131363024;

   public static int resId2131363153=2131363153;

   public static int resId2131363286=2131363286;

   public static int resId2131363410=2131363410;

   /**
    * At 2131361806, this is the smallest resId value, yet it sits far down the list. Code that
    * needs these fields in numeric order, for example after collecting them by reflection, must
    * sort them itself. The class imposes no such order.
    */
   public static int resId2131361806=2131361806;

   public static int resId2131361931=2131361931;

   public static int resId2131362055=2131362055;

   public static int resId2131362192=2131362192;

   public static int resId2131362295=2131362295;

   public static int resId2131362452=2131362452;

   public static int resId2131362576=2131362576;

   public static int resId2131362705=2131362705;

   public static int resId2131362852=2131362852;

   public static int resId2131362941=2131362941;

   public static int resId2131363027=2131363027;

   public static int resId2131363156=2131363156;

   public static int resId2131363287=2131363287;

   public static int resId2131363411=2131363411;

   public static int resId2131361807=2131361807;

   public static int resId2131361932=2131361932;

   public static int resId2131362056=2131362056;

   public static int resId2131362193=2131362193;

   public static int resId2131362296=2131362296;

   public static int resId2131362463=2131362463;

   public static int resId2131362577=2131362577;

   public static int resId2131362731=2131362731;

   public static int resId2131362859=2131362859;

   public static int resId2131362944=2131362944;

   public static int resId2131363031=2131363031;

   public static int resId2131363157=2131363157;

   public static int resId2131363288=2131363288;

   public static int resId2131363412=2131363412;

   public static int resId2131361808=2131361808;

   public static int resId2131361933=2131361933;

   public static int resId2131362068=2131362068;

   public static int resId2131362198=2131362198;

   public static int resId2131362298=2131362298;

   public static int resId2131362464=2131362464;

   public static int resId2131362578=2131362578;

   public static int resId2131362732=2131362732;

   public static int resId2131362865=2131362865;

   public static int resId2131362949=2131362949;

   public static int resId2131363032=2131363032;

   public static int resId2131363159=2131363159;

   public static int resId2131363289=2131363289;

   public static int resId2131363413=2131363413;

   public static int resId2131361809=2131361809;

   public static int resId2131361942=2131361942;

   public static int resId2131362069=2131362069;

   public static int resId2131362199=2131362199;

   public static int resId2131362300=2131362300;

   public static int resId2131362465=2131362465;

   public static int resId2131362580=2131362580;

   public static int resId2131362733=2131362733;

   public static int resId2131362866=2131362866;

   public static int resId2131362950=2131362950;

   public static int resId2131363033=2131363033;

   public static int resId2131363160=2131363160;

   public static int resId2131363290=2131363290;

   public static int resId2131363414=2131363414;

   public static int resId2131361813=2131361813;

   public static int resId2131361943=2131361943;

   public static int resId2131362076=2131362076;

   public static int resId2131362201=2131362201;

   public static int resId2131362309=2131362309;

   public static int resId2131362475=2131362475;

   public static int resId2131362582=2131362582;

   public static int resId2131362738=2131362738;

   public static int resId2131362867=2131362867;

   public static int resId2131362951=2131362951;

   public static int resId2131363036=2131363036;

   public static int resId2131363161=2131363161;

   public static int resId2131363293=2131363293;

   public static int resId2131363417=2131363417;

   public static int resId2131361814=2131361814;

   public static int resId2131361944=2131361944;

   public static int resId2131362077=2131362077;

   public static int resId2131362209=2131362209;

   public static int resId2131362310=2131362310;

   public static int resId2131362476=2131362476;

   public static int resId2131362583=2131362583;

   public static int resId2131362739=2131362739;

   public static int resId2131362868=2131362868;

   public static int resId2131362955=2131362955;

   public static int resId2131363037=2131363037;

   public static int resId2131363164=2131363164;

   public static int resId2131363294=2131363294;

   public static int resId2131363418=2131363418;

   public static int resId2131361815=2131361815;

   public static int resId2131361945=2131361945;

   public static int resId2131362078=2131362078;

   public static int resId2131362210=2131362210;

   public static int resId2131362311=2131362311;

   public static int resId2131362481=2131362481;

   public static int resId2131362584=2131362584;

   public static int resId2131362740=2131362740;

   public static int resId2131362869=2131362869;

   public static int resId2131362956=2131362956;

   public static int resId2131363038=2131363038;

   public static int resId2131363166=2131363166;

   public static int resId2131363295=2131363295;

   public static int resId2131363419=2131363419;

   public static int resId2131361816=2131361816;

   public static int resId2131361954=2131361954;

   public static int resId2131362079=2131362079;

   public static int resId2131362211=2131362211;

   public static int resId2131362312=2131362312;

   public static int resId2131362482=2131362482;

   public static int resId2131362585=2131362585;

   public static int resId2131362741=2131362741;

   public static int resId2131362870=2131362870;

   public static int resId2131362957=2131362957;

   public static int resId2131363039=2131363039;

   public static int resId2131363167=2131363167;

   public static int resId2131363296=2131363296;

   public static int resId2131363420=2131363420;

   public static int resId2131361817=2131361817;

   public static int resId2131361955=2131361955;

   public static int resId2131362081=2131362081;

   public static int resId2131362213=2131362213;

   public static int resId2131362313=2131362313;

   public static int resId2131362486=2131362486;

   public static int resId2131362586=2131362586;

   public static int resId2131362742=2131362742;

   public static int resId2131362871=2131362871;

   public static int resId2131362958=2131362958;

   public static int resId2131363040=2131363040;

   public static int resId2131363168=2131363168;

   public static int resId2131363299=2131363299;

   public static int resId2131363421=2131363421;

   public static int resId2131361818=2131361818;

   public static int resId2131361956=2131361956;

   public static int resId2131362082=2131362082;

   public static int resId2131362214=2131362214;

   public static int resId2131362315=2131362315;

   public static int resId2131362488=2131362488;

   public static int resId2131362588=2131362588;

   public static int resId2131362744=2131362744;

   public static int resId2131362873=2131362873;

   public static int resId2131362959=2131362959;

   public static int resId2131363041=2131363041;

   public static int resId2131363172=2131363172;

   public static int resId2131363300=2131363300;

   public static int resId2131363422=2131363422;

   public static int resId2131361819=2131361819;

   public static int resId2131361961=2131361961;

   public static int resId2131362083=2131362083;

   public static int resId2131362216=2131362216;

   public static int resId2131362316=2131362316;

   public static int resId2131362490=2131362490;

   public static int resId2131362589=2131362589;

   public static int resId2131362745=2131362745;

   public static int resId2131362874=2131362874;

   public static int resId2131362960=2131362960;

   public static int resId2131363043=2131363043;

   public static int resId2131363173=2131363173;

   public static int resId2131363303=2131363303;

   public static int resId2131363433=2131363433;

   public static int resId2131361820=2131361820;

   public static int resId2131361965=2131361965;

   public static int resId2131362084=2131362084;

   public static int resId2131362217=2131362217;

   public static int resId2131362321=2131362321;

   public static int resId2131362491=2131362491;

   public static int resId2131362590=2131362590;

   public static int resId2131362746=2131362746;

   public static int resId2131362875=2131362875;

   public static int resId2131362961=2131362961;

   public static int resId2131363044=2131363044;

   public static int resId2131363174=2131363174;

   public static int resId2131363304=2131363304;

   public static int resId2131363434=2131363434;

   public static int resId2131361854=2131361854;

   public static int resId2131361967=2131361967;

   public static int resId2131362085=2131362085;

   public static int resId2131362218=2131362218;

   public static int resId2131362323=2131362323;

   public static int resId2131362492=2131362492;

   public static int resId2131362591=2131362591;

   public static int resId2131362747=2131362747;

   public static int resId2131362876=2131362876;

   public static int resId2131362962=2131362962;

   public static int resId2131363045=2131363045;

   public static int resId2131363175=2131363175;

   public static int resId2131363306=2131363306;

   public static int resId2131363443=2131363443;

   public static int resId2131361855=2131361855;

   public static int resId2131361971=2131361971;

   public static int resId2131362086=2131362086;

   public static int resId2131362219=2131362219;

   public static int resId2131362337=2131362337;

   public static int resId2131362494=2131362494;

   public static int resId2131362629=2131362629;

   public static int resId2131362748=2131362748;

   public static int resId2131362878=2131362878;

   public static int resId2131362963=2131362963;

   public static int resId2131363046=2131363046;

   public static int resId2131363178=2131363178;

   public static int resId2131363307=2131363307;

   public static int resId2131363445=2131363445;

   public static int resId2131361856=2131361856;

   public static int resId2131361972=2131361972;

   public static int resId2131362087=2131362087;

   public static int resId2131362221=2131362221;

   public static int resId2131362338=2131362338;

   public static int resId2131362495=2131362495;

   public static int resId2131362631=2131362631;

   public static int resId2131362749=2131362749;

   public static int resId2131362879=2131362879;

   public static int resId2131362964=2131362964;

   public static int resId2131363047=2131363047;

   public static int resId2131363181=2131363181;

   public static int resId2131363309=2131363309;

   public static int resId2131363446=2131363446;

   public static int resId2131361857=2131361857;

   public static int resId2131361973=2131361973;

   public static int resId2131362089=2131362089;

   public static int resId2131362223=2131362223;

   public static int resId2131362339=2131362339;

   public static int resId2131362497=2131362497;

   public static int resId2131362637=2131362637;

   public static int resId2131362750=2131362750;

   public static int resId2131362880=2131362880;

   public static int resId2131362965=2131362965;

   public static int resId2131363048=2131363048;

   public static int resId2131363182=2131363182;

   public static int resId2131363310=2131363310;

   public static int resId2131363449=2131363449;

   public static int resId2131361858=2131361858;

   public static int resId2131361989=2131361989;

   public static int resId2131362090=2131362090;

   public static int resId2131362225=2131362225;

   public static int resId2131362345=2131362345;

   public static int resId2131362498=2131362498;

   public static int resId2131362639=2131362639;

   public static int resId2131362752=2131362752;

   public static int resId2131362881=2131362881;

   public static int resId2131362967=2131362967;

   public static int resId2131363049=2131363049;

   public static int resId2131363185=2131363185;

   public static int resId2131363311=2131363311;

   public static int resId2131363450=2131363450;

   public static int resId2131361859=2131361859;

   public static int resId2131361992=2131361992;

   public static int resId2131362091=2131362091;

   public static int resId2131362226=2131362226;

   public static int resId2131362346=2131362346;

   public static int resId2131362500=2131362500;

   public static int resId2131362642=2131362642;

   public static int resId2131362753=2131362753;

   public static int resId2131362882=2131362882;

   public static int resId2131362968=2131362968;

   public static int resId2131363050=2131363050;

   public static int resId2131363187=2131363187;

   public static int resId2131363312=2131363312;

   public static int resId2131363453=2131363453;

   public static int resId2131361860=2131361860;

   public static int resId2131361993=2131361993;

   public static int resId2131362093=2131362093;

   public static int resId2131362232=2131362232;

   public static int resId2131362347=2131362347;

   public static int resId2131362501=2131362501;

   public static int resId2131362646=2131362646;

   public static int resId2131362754=2131362754;

   public static int resId2131362883=2131362883;

   public static int resId2131362970=2131362970;

   public static int resId2131363051=2131363051;

   public static int resId2131363188=2131363188;

   public static int resId2131363314=2131363314;

   public static int resId2131363455=2131363455;

   public static int resId2131361862=2131361862;

   public static int resId2131361999=2131361999;

   public static int resId2131362094=2131362094;

   public static int resId2131362237=2131362237;

   public static int resId2131362348=2131362348;

   public static int resId2131362504=2131362504;

   public static int resId2131362650=2131362650;

   public static int resId2131362756=2131362756;

   public static int resId2131362885=2131362885;

   public static int resId2131362976=2131362976;

   public static int resId2131363052=2131363052;

   public static int resId2131363189=2131363189;

   public static int resId2131363315=2131363315;

   public static int resId2131363456=2131363456;

   public static int resId2131361863=2131361863;

   public static int resId2131362000=2131362000;

   public static int resId2131362095=2131362095;

   public static int resId2131362238=2131362238;

   public static int resId2131362349=2131362349;

   public static int resId2131362505=2131362505;

   public static int resId2131362655=2131362655;

   public static int resId2131362757=2131362757;

   public static int resId2131362886=2131362886;

   public static int resId2131362977=2131362977;

   public static int resId2131363054=2131363054;

   public static int resId2131363190=2131363190;

   public static int resId2131363316=2131363316;

   public static int resId2131363457=2131363457;

   public static int resId2131361864=2131361864;

   public static int resId2131362001=2131362001;

   public static int resId2131362100=2131362100;

   public static int resId2131362242=2131362242;

   public static int resId2131362350=2131362350;

   public static int resId2131362507=2131362507;

   public static int resId2131362659=2131362659;

   public static int resId2131362758=2131362758;

   public static int resId2131362887=2131362887;

   public static int resId2131362978=2131362978;

   public static int resId2131363056=2131363056;

   public static int resId2131363193=2131363193;

   public static int resId2131363317=2131363317;

   public static int resId2131363458=2131363458;

   public static int resId2131361865=2131361865;

   public static int resId2131362002=2131362002;

   public static int resId2131362102=2131362102;

   public static int resId2131362243=2131362243;

   public static int resId2131362354=2131362354;

   public static int resId2131362516=2131362516;

   public static int resId2131362662=2131362662;

   public static int resId2131362760=2131362760;

   public static int resId2131362888=2131362888;

   public static int resId2131362981=2131362981;

   public static int resId2131363057=2131363057;

   public static int resId2131363194=2131363194;

   public static int resId2131363319=2131363319;

   public static int resId2131363463=2131363463;

   public static int resId2131361866=2131361866;

   public static int resId2131362003=2131362003;

   public static int resId2131362103=2131362103;

   public static int resId2131362247=2131362247;

   public static int resId2131362355=2131362355;

   public static int resId2131362517=2131362517;

   public static int resId2131362663=2131362663;

   public static int resId2131362762=2131362762;

   public static int resId2131362889=2131362889;

   public static int resId2131362982=2131362982;

   public static int resId2131363058=2131363058;

   public static int resId2131363195=2131363195;

   public static int resId2131363333=2131363333;

   public static int resId2131363465=2131363465;

   public static int resId2131361867=2131361867;

   public static int resId2131362009=2131362009;

   public static int resId2131362123=2131362123;

   public static int resId2131362248=2131362248;

   public static int resId2131362357=2131362357;

   public static int resId2131362519=2131362519;

   public static int resId2131362666=2131362666;

   public static int resId2131362763=2131362763;

   public static int resId2131362890=2131362890;

   public static int resId2131362984=2131362984;

   public static int resId2131363059=2131363059;

   public static int resId2131363196=2131363196;

   public static int resId2131363334=2131363334;

   public static int resId2131363466=2131363466;

   public static int resId2131361868=2131361868;

   public static int resId2131362010=2131362010;

   public static int resId2131362124=2131362124;

   public static int resId2131362249=2131362249;

   public static int resId2131362358=2131362358;

   public static int resId2131362520=2131362520;

   public static int resId2131362668=2131362668;

   public static int resId2131362764=2131362764;

   public static int resId2131362891=2131362891;

   public static int resId2131362988=2131362988;

   public static int resId2131363060=2131363060;

   public static int resId2131363201=2131363201;

   public static int resId2131363335=2131363335;

   /**
    * This is the last field initialized from a literal. Every field after it takes its value from
    * another class when this one is initialized, so those values are not visible in this file.
    */
   public static int resId2131363475=2131363475;
   /**
    * From here on, each field copies the R.id field of the same name in another package. The copy
    * happens once, during class initialization. An int is copied by value, so a later reassignment
    * of either this field or its source does not reach the other. This file compiles only where
    * that R class is on the classpath. Reading it also triggers initialization of the nested R
    * class, unless the source is a compile-time constant, in which case javac inlines the value
    * instead.
    */
   public static int fragment_container=com.zenberel.delivery.R.id.fragment_container;
   /**
    * Like the field above, this one keeps its source's name unchanged, so a search for the R.id
    * name also finds this copy. Renaming either one on its own breaks that correspondence without
    * any compiler error, as long as the referenced R.id field still exists.
    */
   public static int map_container=com.zenberel.delivery.R.id.map_container;
   /**
    * These R-backed initializers run in textual order after all the literal resId fields. None of
    * them reads another field of this class, so their relative order does not change any result.
    */
   public static int bottom_panel=com.zenberel.delivery.R.id.bottom_panel;
   public static int status_text=com.zenberel.delivery.R.id.status_text;
   public static int content_container=com.zenberel.delivery.R.id.content_container;
   public static int tab_layout=com.zenberel.delivery.R.id.tab_layout;
   public static int view_pager=com.zenberel.delivery.R.id.view_pager;
   public static int panel_container=com.zenberel.delivery.R.id.panel_container;
   /**
    * Both this field and the one below hold plain ints. The compiler cannot tell them apart from
    * each other or from any resId value, so passing the wrong one where a view id is expected is
    * not caught at build time.
    */
   public static int back_button=com.zenberel.delivery.R.id.back_button;
   public static int info_button=com.zenberel.delivery.R.id.info_button;
   public static int content_view=com.zenberel.delivery.R.id.content_view;
   public static int empty_view=com.zenberel.delivery.R.id.empty_view;
   public static int panel_header=com.zenberel.delivery.R.id.panel_header;
   public static int action_container=com.zenberel.delivery.R.id.action_container;
   /**
    * The value here is whatever R.id.order_action_view held when ResourceIds2 was initialized. If
    * the R field is itself reassigned later, this copy keeps the earlier number.
    */
   public static int order_action_view=com.zenberel.delivery.R.id.order_action_view;
   public static int loading_view=com.zenberel.delivery.R.id.loading_view;
   /**
    * This is the last field copied from the id table. Together with the fields above it back to
    * fragment_container, these are the fields in the class whose values are not written in this
    * file.
    */
   public static int map_fragment_container=com.zenberel.delivery.R.id.map_fragment_container;
   /**
    * Unlike the fields just above it, this one reads from R's string table, not its id table, so
    * it holds a string resource identifier under an id-style layout. Because it is also a plain
    * int, using it where a view id is expected would compile without complaint; only the source
    * table in the initializer tells the two kinds apart.
    */
   public static int carprofileItemTitle=com.zenberel.delivery.R.string.carprofileItemTitle;
}
