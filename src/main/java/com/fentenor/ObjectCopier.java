/*
 * Copies state between objects by reflection. createAndCopy makes a new instance of a class
 * through InstanceCreator and then copies every field declared in the source's class and its
 * superclasses into it. Values are assigned by reference, so the copy is shallow.
 */
package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.ixtario.ad.util.Logger2;

public class ObjectCopier {

    /**
     * Walks from clazz up through its superclasses, stopping before Object, and collects private
     * and static fields as well. For example, for a class C extending B extending Object, the
     * result holds C's fields then B's. clazz must be a class whose chain reaches Object.
     */
    private List<Field> getAllFields(Class clazz) {
        List list = new ArrayList();
        Class<?> current = clazz;
        while(!current.equals(Object.class)) {
            list.addAll(Arrays.asList(current.getDeclaredFields()));
            //得到父类,然后赋给自己
            current = current.getSuperclass();
        }
        return list;
    }

    /**
     * Returns null on any exception, so callers must check the result.
     */
    public Object createInstance(Class clazz) {
        try {
            InstanceCreator instanceCreator = InstanceCreator.getInstance();
            return instanceCreator.newInstance(clazz);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger2.printException(e);
        }  catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public Object createAndCopy(Class clazz, Object from) {
        Object ret = createInstance(clazz);
        if (ret != null) {
            copyFields(from, ret);
        }
        return ret;
    }

    /**
     * from => to
     */
    public void copyFields(Object from, Object to) {
        List<Field> fromFields = getAllFields(from.getClass());
        //将所有字段都copy到to中
        for (Field f : fromFields) {
            Logger2.logInfo("copy field: " + f.getName());
            f.setAccessible(true);
            try {
                Object v = f.get(from);
                f.set(to, v);
                // For List fields, the sizes are logged after the copy; because the reference is
                // shared, both sizes are the same.
                if (v instanceof List) {
                    List fromList = (List) v;
                    List toList = (List) f.get(to);
                    Logger2.logInfo("copyValues --------fromObject list size = " + fromList.size());
                    Logger2.logInfo("copyValues --------toObject list size = " + toList.size());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Logger2.printException(e);
            }
        }
    }
}
