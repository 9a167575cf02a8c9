/*
 * Use case that passes a screening Input straight to ControlRepository.getScreeningValues and
 * returns its Single unchanged. Input carries the center code, birth date and gender; the option
 * and location codes are fixed. Output holds a success flag set at construction plus the values
 * the repository fills through setters. A refused reply can still produce an Output whose
 * isSuccess is false, so callers should check it before reading the other fields.
 */
package sollenia.domain.usecase;

import sollenia.domain.entity.HemoglobinResult;
import sollenia.domain.repository.ControlRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Loads what the screening needs for a person of a center: its location, altitude and hemoglobin
 * adjustment factor, the person's age and population, and the hemoglobin table for it.
 */
public final class GetScreeningValuesUseCase implements SingleUseCase<GetScreeningValuesUseCase.Input, GetScreeningValuesUseCase.Output> {

    private final ControlRepository controlRepository;

    public GetScreeningValuesUseCase(ControlRepository controlRepository) {
        this.controlRepository = controlRepository;
    }

    @Override
    public Single<Output> execute(Input input) {
        return controlRepository.getScreeningValues(input);
    }

    /**
     * Mutable result built by the repository: the constructor fixes success, and the setters fill
     * the remaining values one by one.
     */
    public static final class Output implements UseCase.OutputResponse {

        /**
         * The only field without a setter, so success cannot change after the Output is built.
         */
        private final boolean isSuccess;

        /**
         * These values are kept as the strings received, for example altitude and factor. Nothing
         * here parses them, and a field that was never set reads as null.
         */
        private String age;
        private String altitude;
        private String departmentCode;
        private String provinceCode;
        private String districtCode;
        private String factor;
        private String flagPregnant;
        private String level;
        private String unitDescription;
        /**
         * Defaults to 0 when no population code is set.
         */
        private int populationCode;
        /**
         * Empty until set, so the table shows no rows when the reply has none.
         */
        private Collection<HemoglobinResult> hemoglobinResultList = new ArrayList<>();

        public Output(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAltitude() {
            return altitude;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public String getDepartmentCode() {
            return departmentCode;
        }

        public void setDepartmentCode(String departmentCode) {
            this.departmentCode = departmentCode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public String getFactor() {
            return factor;
        }

        public void setFactor(String factor) {
            this.factor = factor;
        }

        public void setFlagPregnant(String flagPregnant) {
            this.flagPregnant = flagPregnant;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getUnitDescription() {
            return unitDescription;
        }

        public void setUnitDescription(String unitDescription) {
            this.unitDescription = unitDescription;
        }

        public int getPopulationCode() {
            return populationCode;
        }

        public void setPopulationCode(int populationCode) {
            this.populationCode = populationCode;
        }

        public Collection<HemoglobinResult> getHemoglobinResultList() {
            // Returns the held collection itself, so changes made by the caller reach the Output.
            return hemoglobinResultList;
        }

        /**
         * Replaces the list reference, so passing null drops the empty default and
         * getHemoglobinResultList then returns null.
         */
        public void setHemoglobinResultList(Collection<HemoglobinResult> hemoglobinResultList) {
            this.hemoglobinResultList = hemoglobinResultList;
        }
    }

    public static final class Input implements UseCase.InputParams {

        /**
         * Fixed: the location codes are left empty, since the service takes them from the center.
         */
        private final String option = "1";
        /**
         * Final and without setters, so these three codes cannot change per request; only
         * centerCode, bornDate and gender vary.
         */
        private final String departmentCode = "";
        private final String provinceCode = "";
        private final String districtCode = "";
        /**
         * Center code as a string, for example "999" in the tests; no format is checked here.
         */
        private String centerCode;
        /**
         * Birth date string passed on as given; the format is left to the repository and service.
         */
        private String bornDate;
        private String gender;

        public String getOption() {
            return option;
        }

        public String getDepartmentCode() {
            return departmentCode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public String getCenterCode() {
            return centerCode;
        }

        public void setCenterCode(String centerCode) {
            this.centerCode = centerCode;
        }

        public String getBornDate() {
            return bornDate;
        }

        public void setBornDate(String bornDate) {
            this.bornDate = bornDate;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
