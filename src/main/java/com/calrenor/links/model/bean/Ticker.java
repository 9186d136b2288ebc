/*
 * Holds one snapshot of BigDecimal price values: a top-level usdt_cny figure and a time value on
 * Ticker, plus a nested FixBean carrying its own usdt_cny and a long run of *_usdt values. Values
 * arrive only through setters and leave through getters; no method here computes, converts or
 * checks anything. Most getters turn a null field into a zero BigDecimal so readers can do
 * arithmetic without null checks, but getFix can return null and time is a primitive that starts
 * at 0. FixBean is a non-static inner class, so each instance is bound to an enclosing Ticker, and
 * both types are Serializable so a Ticker and its FixBean can be written out together.
 */
package com.calrenor.links.model.bean;

import com.calrenor.links.base.BasicResponse;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Adds no constructor, so a new Ticker starts with usdt_cny and fix null and time 0 until setters
 * run. No serialVersionUID is declared, so Java serialization derives one from the class shape;
 * adding, removing or renaming a member changes it, and Ticker objects serialized before the
 * change then fail to deserialize.
 */
public class Ticker extends BasicResponse implements Serializable {

    /**
     * Separate from FixBean's own usdt_cny field; setting one never changes the other, and nothing
     * here copies a value between them.
     */
    private BigDecimal usdt_cny;
    /**
     * May stay null: nothing creates a FixBean by default, and getFix hands this field back
     * without any fallback.
     */
    private Ticker.FixBean fix;
    /**
     * Primitive long, so an unset time reads as 0 rather than null; the code attaches no unit to
     * it and never validates it.
     */
    private long time;

    /**
     * Builds a fresh zero for a null field, unlike FixBean's getters, which return the shared
     * BigDecimal.ZERO; both have value 0 and scale 0, so equals and compareTo treat them alike.
     * Example: on a Ticker whose setUsdt_cny was never called, getUsdt_cny().multiply(x) gives 0
     * instead of throwing NullPointerException.
     */
    public BigDecimal getUsdt_cny() {
        return usdt_cny ==null?new BigDecimal(0):usdt_cny;
    }

    /**
     * Stores the argument as given, null included, which the getter then masks as zero; no scale
     * change or rounding is applied.
     */
    public void setUsdt_cny(BigDecimal usdt_cny) {
        this.usdt_cny = usdt_cny;
    }

    public long getTime() {
        return time;
    }

    /**
     * Accepts any long, zero and negative values included, and overwrites the previous value with
     * no ordering check.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Callers must null-check this result before using FixBean getters, because the zero fallbacks
     * only help once a FixBean exists. Example: new Ticker().getFix().getBtc_usdt() throws
     * NullPointerException, while a Ticker given an empty FixBean returns BigDecimal.ZERO from the
     * same chain.
     */
    public Ticker.FixBean getFix() {
        return fix;
    }

    /**
     * Accepts null or any FixBean, including one built with a different Ticker as its enclosing
     * instance; the reference is stored directly, not copied.
     */
    public void setFix(Ticker.FixBean fix) {
        this.fix = fix;
    }

    /**
     * Being non-static, it needs an enclosing instance when built outside Ticker, as in ticker.new
     * FixBean(), and each instance keeps a hidden reference to that Ticker. Through that
     * reference, serializing a FixBean on its own also writes its enclosing Ticker. It overrides
     * neither equals nor hashCode, so two FixBeans with identical values are still unequal.
     */
    public class FixBean implements Serializable{

        /**
         * All 93 fields here are BigDecimal and start null; each has one getter that returns
         * BigDecimal.ZERO in place of null and one setter that assigns directly.
         */
        private BigDecimal usdt_cny;
        private BigDecimal eth_usdt;
        private BigDecimal btc_usdt;
        private BigDecimal trx_usdt;
        private BigDecimal zil_usdt;
        private BigDecimal bch_usdt;
        private BigDecimal nas_usdt;
        private BigDecimal knc_usdt;
        private BigDecimal qsp_usdt;
        private BigDecimal omg_usdt;
        private BigDecimal wax_usdt;
        private BigDecimal ae_usdt;
        private BigDecimal ht_usdt;
        private BigDecimal lba_usdt;
        private BigDecimal icx_usdt;
        private BigDecimal theta_usdt;
        private BigDecimal ruff_usdt;
        private BigDecimal wtc_usdt;
        private BigDecimal ven_usdt;
        private BigDecimal zrx_usdt;
        private BigDecimal eos_usdt;
        private BigDecimal bat_usdt;
        private BigDecimal elf_usdt;
        private BigDecimal snt_usdt;
        private BigDecimal btm_usdt;
        private BigDecimal poly_usdt;
        private BigDecimal cmt_usdt;
        private BigDecimal blz_usdt;
        private BigDecimal rrc_usdt;
        private BigDecimal lrc_usdt;
        private BigDecimal ply_usdt;
        private BigDecimal powr_usdt;
        private BigDecimal gusd_usdt;
        private BigDecimal rnt_usdt;
        private BigDecimal storm_usdt;
        private BigDecimal ost_usdt;
        private BigDecimal delc_usdt;
        private BigDecimal ggc_usdt;
        private BigDecimal ggt_usdt;
        private BigDecimal bet_usdt;
        private BigDecimal fun_usdt;
        private BigDecimal dice_usdt;
        private BigDecimal ante_usdt;
        private BigDecimal ab_usdt;
        private BigDecimal twj_usdt;
        private BigDecimal ctt_usdt;
        private BigDecimal game_usdt;
        private BigDecimal play_usdt;
        private BigDecimal cft_usdt;
        private BigDecimal tone_usdt;
        private BigDecimal btt_usdt;
        private BigDecimal bhp_usdt;
        private BigDecimal meetone_usdt;
        private BigDecimal tpt_usdt;
        private BigDecimal max_usdt;
        private BigDecimal eoshkn_usdt;
        private BigDecimal pti_usdt;
        private BigDecimal ridl_usdt;
        private BigDecimal poker_usdt;
        private BigDecimal fast_usdt;
        private BigDecimal et_usdt;
        private BigDecimal king_usdt;
        private BigDecimal pke_usdt;
        private BigDecimal jkr_usdt;
        private BigDecimal eosdac_usdt;
        private BigDecimal hash_usdt;
        private BigDecimal fish_usdt;
        private BigDecimal oct_usdt;
        private BigDecimal bg_usdt;
        private BigDecimal trybe_usdt;
        private BigDecimal roy_usdt;
        private BigDecimal xpc_usdt;
        private BigDecimal epra_usdt;
        private BigDecimal p_usdt;
        private BigDecimal karma_usdt;
        private BigDecimal city_usdt;
        private BigDecimal lt_usdt;
        private BigDecimal ros_usdt;
        private BigDecimal zos_usdt;
        private BigDecimal win_usdt;
        private BigDecimal tgc_usdt;
        private BigDecimal patr_usdt;
        private BigDecimal esa_usdt;
        private BigDecimal hot_usdt;
        private BigDecimal mev_usdt;
        private BigDecimal can_usdt;
        private BigDecimal fos_usdt;
        private BigDecimal arn_usdt;
        private BigDecimal slam_usdt;
        private BigDecimal wal_usdt;
        private BigDecimal iq_usdt;
        private BigDecimal brm_usdt;
        /**
         * Distinct from dice_usdt above; the two getters read different fields and neither falls
         * back to the other.
         */
        private BigDecimal eos_dice_usdt;

        /**
         * A null field and a stored zero look the same through this getter, and the field is
         * private with no other accessor, so FixBean gives callers no way to tell an absent value
         * from a real 0.
         */
        public BigDecimal getUsdt_cny() {
            return usdt_cny ==null?BigDecimal.ZERO:usdt_cny;
        }

        /**
         * Example: calling setUsdt_cny(new BigDecimal("2.5")) and then setUsdt_cny(null) clears
         * the value, and the next getUsdt_cny() returns BigDecimal.ZERO, not 2.5.
         */
        public void setUsdt_cny(BigDecimal usdt_cny) {
            this.usdt_cny  = usdt_cny;
        }

        /**
         * Returns the stored object itself, not a copy; since BigDecimal is immutable, sharing the
         * reference cannot let a caller change the field.
         */
        public BigDecimal getEth_usdt() {
            return eth_usdt == null? BigDecimal.ZERO:eth_usdt;
        }

        public void setEth_usdt(BigDecimal eth_usdt) {
            this.eth_usdt = eth_usdt;
        }

        /**
         * BigDecimal.equals compares scale as well as value, so a stored 0.00 does not equal the
         * BigDecimal.ZERO returned for null. Example: after setBtc_usdt(new BigDecimal("0.00")),
         * getBtc_usdt().equals(BigDecimal.ZERO) is false while getBtc_usdt().signum() is 0; test
         * for zero with signum or compareTo.
         */
        public BigDecimal getBtc_usdt() {
            return btc_usdt == null?BigDecimal.ZERO:btc_usdt;
        }

        /**
         * Keeps whatever scale the caller supplied, so 1.50 and 1.5 stay distinct under equals and
         * hashCode, which matters if returned values are used as map or set keys.
         */
        public void setBtc_usdt(BigDecimal btc_usdt) {
            this.btc_usdt = btc_usdt;
        }

        /**
         * JavaBeans introspection derives the property name from the accessor name, so getTrx_usdt
         * and setTrx_usdt form the property trx_usdt, matching the field; renaming the field
         * without its accessors, or the reverse, splits them into different property names.
         */
        public BigDecimal getTrx_usdt() {
            return trx_usdt == null? BigDecimal.ZERO: trx_usdt;
        }

        public void setTrx_usdt(BigDecimal trx_usdt) {
            this.trx_usdt = trx_usdt;
        }

        /**
         * The zero fallback lets a missing value be added or multiplied, but not divided by:
         * x.divide(getZil_usdt()) throws ArithmeticException when zil_usdt is unset.
         */
        public BigDecimal getZil_usdt() {
            return zil_usdt==null?BigDecimal.ZERO:zil_usdt;
        }

        public void setZil_usdt(BigDecimal zil_usdt) {
            this.zil_usdt = zil_usdt;
        }

        /**
         * Neither accessor synchronizes and the field is not volatile, so a value set on one
         * thread is only reliably seen on another after some happens-before link such as a lock or
         * a concurrent collection handoff; without one the reader may still see null, shown as
         * zero.
         */
        public BigDecimal getBch_usdt() {
            return bch_usdt==null?BigDecimal.ZERO:bch_usdt;
        }

        public void setBch_usdt(BigDecimal bch_usdt) {
            this.bch_usdt = bch_usdt;
        }

        public BigDecimal getNas_usdt() {
            return nas_usdt==null?BigDecimal.ZERO:nas_usdt;
        }

        public void setNas_usdt(BigDecimal nas_usdt) {
            this.nas_usdt = nas_usdt;
        }

        public BigDecimal getKnc_usdt() {
            return knc_usdt==null?BigDecimal.ZERO:knc_usdt;
        }

        public void setKnc_usdt(BigDecimal knc_usdt) {
            this.knc_usdt = knc_usdt;
        }

        public BigDecimal getQsp_usdt() {
            return qsp_usdt==null?BigDecimal.ZERO:qsp_usdt;
        }

        /**
         * No sign or range check: negative and zero values are stored and returned unchanged.
         */
        public void setQsp_usdt(BigDecimal qsp_usdt) {
            this.qsp_usdt = qsp_usdt;
        }

        /**
         * BigDecimal is Serializable, so every field here survives Java serialization; a field
         * written as null reads back as null and the getter still reports zero.
         */
        public BigDecimal getOmg_usdt() {
            return omg_usdt==null?BigDecimal.ZERO:omg_usdt;
        }

        public void setOmg_usdt(BigDecimal omg_usdt) {
            this.omg_usdt = omg_usdt;
        }

        public BigDecimal getWax_usdt() {
            return wax_usdt==null?BigDecimal.ZERO:wax_usdt;
        }

        public void setWax_usdt(BigDecimal wax_usdt) {
            this.wax_usdt = wax_usdt;
        }

        public BigDecimal getAe_usdt() {
            return ae_usdt==null?BigDecimal.ZERO:ae_usdt;
        }

        public void setAe_usdt(BigDecimal ae_usdt) {
            this.ae_usdt = ae_usdt;
        }

        public BigDecimal getHt_usdt() {
            return ht_usdt==null?BigDecimal.ZERO:ht_usdt;
        }

        public void setHt_usdt(BigDecimal ht_usdt) {
            this.ht_usdt = ht_usdt;
        }

        public BigDecimal getLba_usdt() {
            return lba_usdt==null?BigDecimal.ZERO:lba_usdt;
        }

        public void setLba_usdt(BigDecimal lba_usdt) {
            this.lba_usdt = lba_usdt;
        }

        public BigDecimal getIcx_usdt() {
            return icx_usdt==null?BigDecimal.ZERO:icx_usdt;
        }

        public void setIcx_usdt(BigDecimal icx_usdt) {
            this.icx_usdt = icx_usdt;
        }

        public BigDecimal getTheta_usdt() {
            return theta_usdt==null?BigDecimal.ZERO:theta_usdt;
        }

        public void setTheta_usdt(BigDecimal theta_usdt) {
            this.theta_usdt = theta_usdt;
        }

        public BigDecimal getRuff_usdt() {
            return ruff_usdt==null?BigDecimal.ZERO:ruff_usdt;
        }

        public void setRuff_usdt(BigDecimal ruff_usdt) {
            this.ruff_usdt = ruff_usdt;
        }

        public BigDecimal getWtc_usdt() {
            return wtc_usdt==null?BigDecimal.ZERO:wtc_usdt;
        }

        public void setWtc_usdt(BigDecimal wtc_usdt) {
            this.wtc_usdt = wtc_usdt;
        }

        public BigDecimal getVen_usdt() {
            return ven_usdt==null?BigDecimal.ZERO:ven_usdt;
        }

        public void setVen_usdt(BigDecimal ven_usdt) {
            this.ven_usdt = ven_usdt;
        }

        public BigDecimal getZrx_usdt() {
            return zrx_usdt==null?BigDecimal.ZERO:zrx_usdt;
        }

        public void setZrx_usdt(BigDecimal zrx_usdt) {
            this.zrx_usdt = zrx_usdt;
        }

        public BigDecimal getEos_usdt() {
            return eos_usdt==null?BigDecimal.ZERO:eos_usdt;
        }

        public void setEos_usdt(BigDecimal eos_usdt) {
            this.eos_usdt = eos_usdt;
        }

        /**
         * With fallbacks on both sides, sums skip unset values without extra code. Example: if
         * eos_usdt holds 3 and bat_usdt was never set, getEos_usdt().add(getBat_usdt()) gives 3.
         */
        public BigDecimal getBat_usdt() {
            return bat_usdt==null?BigDecimal.ZERO:bat_usdt;
        }

        public void setBat_usdt(BigDecimal bat_usdt) {
            this.bat_usdt = bat_usdt;
        }

        public BigDecimal getElf_usdt() {
            return elf_usdt==null?BigDecimal.ZERO:elf_usdt;
        }

        public void setElf_usdt(BigDecimal elf_usdt) {
            this.elf_usdt = elf_usdt;
        }

        public BigDecimal getSnt_usdt() {
            return snt_usdt==null?BigDecimal.ZERO:snt_usdt;
        }

        public void setSnt_usdt(BigDecimal snt_usdt) {
            this.snt_usdt = snt_usdt;
        }

        public BigDecimal getBtm_usdt() {
            return btm_usdt==null?BigDecimal.ZERO:btm_usdt;
        }

        public void setBtm_usdt(BigDecimal btm_usdt) {
            this.btm_usdt = btm_usdt;
        }

        public BigDecimal getPoly_usdt() {
            return poly_usdt==null?BigDecimal.ZERO:poly_usdt;
        }

        public void setPoly_usdt(BigDecimal poly_usdt) {
            this.poly_usdt = poly_usdt;
        }

        public BigDecimal getCmt_usdt() {
            return cmt_usdt==null?BigDecimal.ZERO:cmt_usdt;
        }

        public void setCmt_usdt(BigDecimal cmt_usdt) {
            this.cmt_usdt = cmt_usdt;
        }

        public BigDecimal getBlz_usdt() {
            return blz_usdt==null?BigDecimal.ZERO:blz_usdt;
        }

        public void setBlz_usdt(BigDecimal blz_usdt) {
            this.blz_usdt = blz_usdt;
        }

        public BigDecimal getRrc_usdt() {
            return rrc_usdt==null?BigDecimal.ZERO:rrc_usdt;
        }

        public void setRrc_usdt(BigDecimal rrc_usdt) {
            this.rrc_usdt = rrc_usdt;
        }

        public BigDecimal getLrc_usdt() {
            return lrc_usdt==null?BigDecimal.ZERO:lrc_usdt;
        }

        public void setLrc_usdt(BigDecimal lrc_usdt) {
            this.lrc_usdt = lrc_usdt;
        }

        public BigDecimal getPly_usdt() {
            return ply_usdt==null?BigDecimal.ZERO:ply_usdt;
        }

        public void setPly_usdt(BigDecimal ply_usdt) {
            this.ply_usdt = ply_usdt;
        }

        public BigDecimal getPowr_usdt() {
            return powr_usdt==null?BigDecimal.ZERO:powr_usdt;
        }

        public void setPowr_usdt(BigDecimal powr_usdt) {
            this.powr_usdt = powr_usdt;
        }

        public BigDecimal getGusd_usdt() {
            return gusd_usdt==null?BigDecimal.ZERO:gusd_usdt;
        }

        public void setGusd_usdt(BigDecimal gusd_usdt) {
            this.gusd_usdt = gusd_usdt;
        }

        /**
         * Each setter touches only its own field, so fields can be filled in any order, or only
         * some of them, and the rest stay null and read as zero.
         */
        public BigDecimal getRnt_usdt() {
            return rnt_usdt==null?BigDecimal.ZERO:rnt_usdt;
        }

        public void setRnt_usdt(BigDecimal rnt_usdt) {
            this.rnt_usdt = rnt_usdt;
        }

        public BigDecimal getStorm_usdt() {
            return storm_usdt==null?BigDecimal.ZERO:storm_usdt;
        }

        public void setStorm_usdt(BigDecimal storm_usdt) {
            this.storm_usdt = storm_usdt;
        }

        public BigDecimal getOst_usdt() {
            return ost_usdt==null?BigDecimal.ZERO:ost_usdt;
        }

        public void setOst_usdt(BigDecimal ost_usdt) {
            this.ost_usdt = ost_usdt;
        }

        public BigDecimal getDelc_usdt() {
            return delc_usdt==null?BigDecimal.ZERO:delc_usdt;
        }

        public void setDelc_usdt(BigDecimal delc_usdt) {
            this.delc_usdt = delc_usdt;
        }

        public BigDecimal getGgc_usdt() {
            return ggc_usdt==null?BigDecimal.ZERO:ggc_usdt;
        }

        public void setGgc_usdt(BigDecimal ggc_usdt) {
            this.ggc_usdt = ggc_usdt;
        }

        public BigDecimal getGgt_usdt() {
            return ggt_usdt==null?BigDecimal.ZERO:ggt_usdt;
        }

        public void setGgt_usdt(BigDecimal ggt_usdt) {
            this.ggt_usdt = ggt_usdt;
        }

        public BigDecimal getBet_usdt() {
            return bet_usdt==null?BigDecimal.ZERO:bet_usdt;
        }

        public void setBet_usdt(BigDecimal bet_usdt) {
            this.bet_usdt = bet_usdt;
        }

        public BigDecimal getFun_usdt() {
            return fun_usdt==null?BigDecimal.ZERO:fun_usdt;
        }

        public void setFun_usdt(BigDecimal fun_usdt) {
            this.fun_usdt = fun_usdt;
        }

        public BigDecimal getDice_usdt() {
            return dice_usdt==null?BigDecimal.ZERO:dice_usdt;
        }

        public void setDice_usdt(BigDecimal dice_usdt) {
            this.dice_usdt = dice_usdt;
        }

        public BigDecimal getAnte_usdt() {
            return ante_usdt==null?BigDecimal.ZERO:ante_usdt;
        }

        public void setAnte_usdt(BigDecimal ante_usdt) {
            this.ante_usdt = ante_usdt;
        }

        public BigDecimal getAb_usdt() {
            return ab_usdt==null?BigDecimal.ZERO:ab_usdt;
        }

        public void setAb_usdt(BigDecimal ab_usdt) {
            this.ab_usdt = ab_usdt;
        }

        public BigDecimal getTwj_usdt() {
            return twj_usdt==null?BigDecimal.ZERO:twj_usdt;
        }

        public void setTwj_usdt(BigDecimal twj_usdt) {
            this.twj_usdt = twj_usdt;
        }

        /**
         * Comparisons between two getters never throw, since neither side is null. Example: with
         * ctt_usdt unset and game_usdt at 0.4, getCtt_usdt().compareTo(getGame_usdt()) is -1,
         * because the unset side counts as 0 and ranks below any positive stored value.
         */
        public BigDecimal getCtt_usdt() {
            return ctt_usdt==null?BigDecimal.ZERO:ctt_usdt;
        }

        public void setCtt_usdt(BigDecimal ctt_usdt) {
            this.ctt_usdt = ctt_usdt;
        }

        public BigDecimal getGame_usdt() {
            return game_usdt==null?BigDecimal.ZERO:game_usdt;
        }

        public void setGame_usdt(BigDecimal game_usdt) {
            this.game_usdt = game_usdt;
        }

        public BigDecimal getPlay_usdt() {
            return play_usdt==null?BigDecimal.ZERO:play_usdt;
        }

        public void setPlay_usdt(BigDecimal play_usdt) {
            this.play_usdt = play_usdt;
        }

        public BigDecimal getCft_usdt() {
            return cft_usdt==null?BigDecimal.ZERO:cft_usdt;
        }

        public void setCft_usdt(BigDecimal cft_usdt) {
            this.cft_usdt = cft_usdt;
        }

        public BigDecimal getTone_usdt() {
            return tone_usdt==null?BigDecimal.ZERO:tone_usdt;
        }

        public void setTone_usdt(BigDecimal tone_usdt) {
            this.tone_usdt = tone_usdt;
        }

        public BigDecimal getBtt_usdt() {
            return btt_usdt==null?BigDecimal.ZERO:btt_usdt;
        }

        public void setBtt_usdt(BigDecimal btt_usdt) {
            this.btt_usdt = btt_usdt;
        }

        public BigDecimal getBhp_usdt() {
            return bhp_usdt==null?BigDecimal.ZERO:bhp_usdt;
        }

        public void setBhp_usdt(BigDecimal bhp_usdt) {
            this.bhp_usdt = bhp_usdt;
        }

        public BigDecimal getMeetone_usdt() {
            return meetone_usdt==null?BigDecimal.ZERO:meetone_usdt;
        }

        public void setMeetone_usdt(BigDecimal meetone_usdt) {
            this.meetone_usdt = meetone_usdt;
        }

        public BigDecimal getTpt_usdt() {
            return tpt_usdt==null?BigDecimal.ZERO:tpt_usdt;
        }

        public void setTpt_usdt(BigDecimal tpt_usdt) {
            this.tpt_usdt = tpt_usdt;
        }

        public BigDecimal getMax_usdt() {
            return max_usdt==null?BigDecimal.ZERO:max_usdt;
        }

        public void setMax_usdt(BigDecimal max_usdt) {
            this.max_usdt = max_usdt;
        }

        public BigDecimal getEoshkn_usdt() {
            return eoshkn_usdt==null?BigDecimal.ZERO:eoshkn_usdt;
        }

        public void setEoshkn_usdt(BigDecimal eoshkn_usdt) {
            this.eoshkn_usdt = eoshkn_usdt;
        }

        public BigDecimal getPti_usdt() {
            return pti_usdt==null?BigDecimal.ZERO:pti_usdt;
        }

        public void setPti_usdt(BigDecimal pti_usdt) {
            this.pti_usdt = pti_usdt;
        }

        public BigDecimal getRidl_usdt() {
            return ridl_usdt==null?BigDecimal.ZERO:ridl_usdt;
        }

        public void setRidl_usdt(BigDecimal ridl_usdt) {
            this.ridl_usdt = ridl_usdt;
        }

        /**
         * The getter does not normalize the stored form: after setPoker_usdt(new
         * BigDecimal("1E-8")), toString on the result prints 1E-8 and toPlainString prints
         * 0.00000001.
         */
        public BigDecimal getPoker_usdt() {
            return poker_usdt==null?BigDecimal.ZERO:poker_usdt;
        }

        public void setPoker_usdt(BigDecimal poker_usdt) {
            this.poker_usdt = poker_usdt;
        }

        public BigDecimal getFast_usdt() {
            return fast_usdt==null?BigDecimal.ZERO:fast_usdt;
        }

        public void setFast_usdt(BigDecimal fast_usdt) {
            this.fast_usdt = fast_usdt;
        }

        public BigDecimal getEt_usdt() {
            return et_usdt==null?BigDecimal.ZERO:et_usdt;
        }

        public void setEt_usdt(BigDecimal et_usdt) {
            this.et_usdt = et_usdt;
        }

        public BigDecimal getKing_usdt() {
            return king_usdt==null?BigDecimal.ZERO:king_usdt;
        }

        public void setKing_usdt(BigDecimal king_usdt) {
            this.king_usdt = king_usdt;
        }

        public BigDecimal getPke_usdt() {
            return pke_usdt==null?BigDecimal.ZERO:pke_usdt;
        }

        public void setPke_usdt(BigDecimal pke_usdt) {
            this.pke_usdt = pke_usdt;
        }

        public BigDecimal getJkr_usdt() {
            return jkr_usdt==null?BigDecimal.ZERO:jkr_usdt;
        }

        public void setJkr_usdt(BigDecimal jkr_usdt) {
            this.jkr_usdt = jkr_usdt;
        }

        public BigDecimal getEosdac_usdt() {
            return eosdac_usdt==null?BigDecimal.ZERO:eosdac_usdt;
        }

        public void setEosdac_usdt(BigDecimal eosdac_usdt) {
            this.eosdac_usdt = eosdac_usdt;
        }

        public BigDecimal getHash_usdt() {
            return hash_usdt==null?BigDecimal.ZERO:hash_usdt;
        }

        public void setHash_usdt(BigDecimal hash_usdt) {
            this.hash_usdt = hash_usdt;
        }

        public BigDecimal getFish_usdt() {
            return fish_usdt==null?BigDecimal.ZERO:fish_usdt;
        }

        public void setFish_usdt(BigDecimal fish_usdt) {
            this.fish_usdt = fish_usdt;
        }

        public BigDecimal getOct_usdt() {
            return oct_usdt==null?BigDecimal.ZERO:oct_usdt;
        }

        public void setOct_usdt(BigDecimal oct_usdt) {
            this.oct_usdt = oct_usdt;
        }

        public BigDecimal getBg_usdt() {
            return bg_usdt==null?BigDecimal.ZERO:bg_usdt;
        }

        public void setBg_usdt(BigDecimal bg_usdt) {
            this.bg_usdt = bg_usdt;
        }

        public BigDecimal getTrybe_usdt() {
            return trybe_usdt==null?BigDecimal.ZERO:trybe_usdt;
        }

        public void setTrybe_usdt(BigDecimal trybe_usdt) {
            this.trybe_usdt = trybe_usdt;
        }

        public BigDecimal getRoy_usdt() {
            return roy_usdt==null?BigDecimal.ZERO:roy_usdt;
        }

        public void setRoy_usdt(BigDecimal roy_usdt) {
            this.roy_usdt = roy_usdt;
        }

        public BigDecimal getXpc_usdt() {
            return xpc_usdt==null?BigDecimal.ZERO:xpc_usdt;
        }

        public void setXpc_usdt(BigDecimal xpc_usdt) {
            this.xpc_usdt = xpc_usdt;
        }

        public BigDecimal getEpra_usdt() {
            return epra_usdt==null?BigDecimal.ZERO:epra_usdt;
        }

        public void setEpra_usdt(BigDecimal epra_usdt) {
            this.epra_usdt = epra_usdt;
        }

        public BigDecimal getP_usdt() {
            return p_usdt==null?BigDecimal.ZERO:p_usdt;
        }

        public void setP_usdt(BigDecimal p_usdt) {
            this.p_usdt = p_usdt;
        }

        public BigDecimal getKarma_usdt() {
            return karma_usdt==null?BigDecimal.ZERO:karma_usdt;
        }

        public void setKarma_usdt(BigDecimal karma_usdt) {
            this.karma_usdt = karma_usdt;
        }

        public BigDecimal getCity_usdt() {
            return city_usdt==null?BigDecimal.ZERO:city_usdt;
        }

        public void setCity_usdt(BigDecimal city_usdt) {
            this.city_usdt = city_usdt;
        }

        public BigDecimal getLt_usdt() {
            return lt_usdt==null?BigDecimal.ZERO:lt_usdt;
        }

        public void setLt_usdt(BigDecimal lt_usdt) {
            this.lt_usdt = lt_usdt;
        }

        public BigDecimal getRos_usdt() {
            return ros_usdt==null?BigDecimal.ZERO:ros_usdt;
        }

        public void setRos_usdt(BigDecimal ros_usdt) {
            this.ros_usdt = ros_usdt;
        }

        public BigDecimal getZos_usdt() {
            return zos_usdt==null?BigDecimal.ZERO:zos_usdt;
        }

        public void setZos_usdt(BigDecimal zos_usdt) {
            this.zos_usdt = zos_usdt;
        }

        /**
         * No rounding happens here, so display code must apply its own. Example:
         * getWin_usdt().setScale(2, RoundingMode.HALF_UP) turns a stored 0.1234 into 0.12 and the
         * null fallback into 0.00.
         */
        public BigDecimal getWin_usdt() {
            return win_usdt==null?BigDecimal.ZERO:win_usdt;
        }

        public void setWin_usdt(BigDecimal win_usdt) {
            this.win_usdt = win_usdt;
        }

        public BigDecimal getTgc_usdt() {
            return tgc_usdt==null?BigDecimal.ZERO:tgc_usdt;
        }

        public void setTgc_usdt(BigDecimal tgc_usdt) {
            this.tgc_usdt = tgc_usdt;
        }

        public BigDecimal getPatr_usdt() {
            return patr_usdt==null?BigDecimal.ZERO:patr_usdt;
        }

        public void setPatr_usdt(BigDecimal patr_usdt) {
            this.patr_usdt = patr_usdt;
        }

        public BigDecimal getEsa_usdt() {
            return esa_usdt==null?BigDecimal.ZERO:esa_usdt;
        }

        public void setEsa_usdt(BigDecimal esa_usdt) {
            this.esa_usdt = esa_usdt;
        }

        public BigDecimal getHot_usdt() {
            return hot_usdt==null?BigDecimal.ZERO:hot_usdt;
        }

        public void setHot_usdt(BigDecimal hot_usdt) {
            this.hot_usdt = hot_usdt;
        }

        public BigDecimal getMev_usdt() {
            return mev_usdt==null?BigDecimal.ZERO:mev_usdt;
        }

        public void setMev_usdt(BigDecimal mev_usdt) {
            this.mev_usdt = mev_usdt;
        }

        public BigDecimal getCan_usdt() {
            return can_usdt==null?BigDecimal.ZERO:can_usdt;
        }

        public void setCan_usdt(BigDecimal can_usdt) {
            this.can_usdt = can_usdt;
        }

        public BigDecimal getFos_usdt() {
            return fos_usdt==null?BigDecimal.ZERO:fos_usdt;
        }

        public void setFos_usdt(BigDecimal fos_usdt) {
            this.fos_usdt = fos_usdt;
        }

        public BigDecimal getArn_usdt() {
            return arn_usdt==null?BigDecimal.ZERO:arn_usdt;
        }

        public void setArn_usdt(BigDecimal arn_usdt) {
            this.arn_usdt = arn_usdt;
        }

        public BigDecimal getSlam_usdt() {
            return slam_usdt==null?BigDecimal.ZERO:slam_usdt;
        }

        public void setSlam_usdt(BigDecimal slam_usdt) {
            this.slam_usdt = slam_usdt;
        }

        public BigDecimal getWal_usdt() {
            return wal_usdt==null?BigDecimal.ZERO:wal_usdt;
        }

        public void setWal_usdt(BigDecimal wal_usdt) {
            this.wal_usdt = wal_usdt;
        }

        public BigDecimal getIq_usdt() {
            return iq_usdt==null?BigDecimal.ZERO:iq_usdt;
        }

        public void setIq_usdt(BigDecimal iq_usdt) {
            this.iq_usdt = iq_usdt;
        }

        /**
         * Several unset fields can return the very same BigDecimal.ZERO instance, so getBrm_usdt()
         * == BigDecimal.ZERO is true for the fallback and also when a caller stored that exact
         * constant; identity does not show whether a value was set.
         */
        public BigDecimal getBrm_usdt() {
            return brm_usdt==null?BigDecimal.ZERO:brm_usdt;
        }

        public void setBrm_usdt(BigDecimal brm_usdt) {
            this.brm_usdt = brm_usdt;
        }

        public BigDecimal getEos_dice_usdt() {
            return eos_dice_usdt==null?BigDecimal.ZERO:eos_dice_usdt;
        }

        /**
         * Every getter in FixBean relies on the same null check, and callers may depend on never
         * receiving null; a new field added with a getter that returns the field directly would
         * break that pattern and hand null to them.
         */
        public void setEos_dice_usdt(BigDecimal eos_dice_usdt) {
            this.eos_dice_usdt = eos_dice_usdt;
        }
    }
}
