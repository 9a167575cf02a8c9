/*
 * Static converters from web-service records to domain objects for associated users, vaccines,
 * controls, hemoglobin results and hemoglobin history. Each list method walks its input in order
 * and builds a new domain object per element, so the output has the same size and order as the
 * input. Controls also get a drawable icon chosen from their numeric id. The class keeps no state
 * between calls.
 */
package sollenia.data.mapper;

import sollenia.data.ws.entity.AssociateUserApi;
import sollenia.data.ws.entity.ControlApi;
import sollenia.data.ws.entity.HemoglobinResultApi;
import sollenia.data.ws.entity.HistoryHeApi;
import sollenia.data.ws.entity.VaccineApi;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.Control;
import sollenia.domain.entity.HemoglobinResult;
import sollenia.domain.entity.HistoryHe;
import sollenia.domain.entity.Vaccine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

/**
 * DataLayer Mapper class used to transform [ApiEntities] (in the data layer) to
 * [Domain Entities] (in the domain layer).
 */
public final class Mapper {

    public static List<AssociateUser> transformUserAssocListFrom(List<AssociateUserApi> associateUserList) {
        List<AssociateUser> associateUsers = new ArrayList<>(associateUserList.size());
        for (AssociateUserApi associateUserApi : associateUserList) {
            associateUsers.add(transformAssocUserFrom(associateUserApi));
        }
        return associateUsers;
    }

    /**
     * Name and document number go through the constructor, then born date, gender and document
     * type are set. Any other AssociateUser field keeps its default.
     */
    private static AssociateUser transformAssocUserFrom(AssociateUserApi associateUserApi) {
        AssociateUser associateUser = new AssociateUser(associateUserApi.name, associateUserApi.docNumber);
        associateUser.setBornDate(associateUserApi.bornDate);
        associateUser.setGender(associateUserApi.gender);
        associateUser.setDocType(associateUserApi.docType);
        return associateUser;
    }

    public static List<Vaccine> transformVaccineListFrom(List<VaccineApi> vaccineList) {
        List<Vaccine> vaccines = new ArrayList<>(vaccineList.size());
        for (VaccineApi vaccineApi : vaccineList) {
            vaccines.add(transformVaccineFrom(vaccineApi));
        }
        return vaccines;
    }

    /**
     * Public, unlike transformAssocUserFrom, so a single vaccine can be converted outside a list.
     * It copies id, date, dose, name and flag unchanged.
     */
    public static Vaccine transformVaccineFrom(VaccineApi vaccineApi) {
        Vaccine vaccine = new Vaccine();
        vaccine.setId(vaccineApi.getId());
        vaccine.setDate(vaccineApi.getDate());
        vaccine.setDose(vaccineApi.getDose());
        vaccine.setName(vaccineApi.getName());
        vaccine.setFlag(vaccineApi.isFlag());
        return vaccine;
    }

    public static Collection<Control> transformControlListFrom(Collection<ControlApi> controls) {
        Collection<Control> controlCollection = new ArrayList<>();
        Control control;
        // The control variable is reused, but it gets a new Control on each pass, so no two list
        // entries share an instance.
        for (ControlApi item : controls) {
            control = new Control();
            control.setName(item.name);
            control.setId(item.id);
            // Only the four listed ids get an icon. Any other id leaves setIcon uncalled, so that
            // Control keeps whatever icon value it starts with. A new control type that needs an
            // icon needs a new case here.
            switch (item.id) {
                case 1718:
                    control.setIcon(R.drawable.ic_control_vaccine);
                    break;
                case 1719:
                    control.setIcon(R.drawable.ic_control_anemia);
                    break;
                case 1720:
                    control.setIcon(R.drawable.ic_control_mamary);
                    break;
                case 1721:
                    control.setIcon(R.drawable.ic_control_pap);
                    break;
            }
            controlCollection.add(control);
        }
        return controlCollection;
    }

    public static Collection<HemoglobinResult> transformHemoglobinResultList(Collection<HemoglobinResultApi> resultApiCollection) {
        Collection<HemoglobinResult> hemoglobinResults = new ArrayList<>(resultApiCollection.size());
        HemoglobinResult hemoglobinResult;
        // Each item yields a new HemoglobinResult, with moderate, population, severe and slight
        // copied as they are.
        for (HemoglobinResultApi item : resultApiCollection) {
            hemoglobinResult = new HemoglobinResult();
            hemoglobinResult.setModerate(item.getModerate());
            hemoglobinResult.setPopulation(item.getPopulation());
            hemoglobinResult.setSevere(item.getSevere());
            hemoglobinResult.setSlight(item.getSlight());
            // The API's anemia values feed the domain's hemoglobin fields: withAnemiaVal becomes
            // withHemoglobinVal, and withOutAnemiaVal becomes withOutHemoglobinVal.
            hemoglobinResult.setWithHemoglobinVal(item.getWithAnemiaVal());
            hemoglobinResult.setWithOutHemoglobinVal(item.getWithOutAnemiaVal());
            hemoglobinResults.add(hemoglobinResult);
        }
        return hemoglobinResults;
    }

    public static Collection<HistoryHe> transformHistoryListFrom(Collection<HistoryHeApi> historyHeApiList) {
        Collection<HistoryHe> historyHeList = new ArrayList<>(historyHeApiList.size());
        HistoryHe historyHe;
        for (HistoryHeApi item : historyHeApiList) {
            historyHe = new HistoryHe();
            historyHe.setCenterCode(item.centerCode);
            historyHe.setCenterDescription(item.centerDescription);
            historyHe.setDate(item.date);
            historyHe.setResult(item.result);
            historyHe.setExam(item.exam);
            historyHe.setSupplementCode(item.supplementCode);
            historyHe.setSupplementDesc(item.supplementDesc);
            // autogenerateCode feeds setAutoGenerateCode, and below it dayOfTraitement feeds
            // setDayOfTreatment. The other ten fields copy across under matching names.
            historyHe.setAutoGenerateCode(item.autogenerateCode);
            historyHe.setDateRequest(item.dateRequest);
            historyHe.setDayOfTreatment(item.dayOfTraitement);
            historyHe.setUnit(item.unit);
            historyHe.setQuantityDelivered(item.quantityDelivered);
            historyHeList.add(historyHe);
        }
        return historyHeList;
    }

}
